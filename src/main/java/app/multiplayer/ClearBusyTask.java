package app.multiplayer;

/**
 * UI-thread task posted by onStateChanged for states 12 and 13.
 */
class ClearBusyTask implements Runnable {
    final MultiplayerSession session;

    ClearBusyTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(false);
    }
}
