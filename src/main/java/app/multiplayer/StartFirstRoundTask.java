package app.multiplayer;

/**
 * Run on a new thread by disconnect. It only sends quit over the connection.
 */
class StartFirstRoundTask implements Runnable {
    final MultiplayerSession session;

    StartFirstRoundTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.connection.sendQuit();
    }
}
