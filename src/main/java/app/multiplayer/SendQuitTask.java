package app.multiplayer;

/**
 * Run on a new thread by disconnect, which waits for it. It only sends quit over the connection.
 */
class SendQuitTask implements Runnable {
    final MultiplayerSession session;

    SendQuitTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.connection.send("quit\n");
    }
}
