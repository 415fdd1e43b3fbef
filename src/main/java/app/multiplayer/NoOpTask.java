/*
 * Runnable whose run does nothing; applyRemoteConfig posts it to the UI thread.
 */
package app.multiplayer;

class NoOpTask implements Runnable {
    final MultiplayerSession session;

    NoOpTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
    }
}
