package app.multiplayer;

/**
 * Calls startRealtimeMatch and then resetGame on the multiplayer controller, in that order.
 */
class PostConnectRunnable implements Runnable {

    final RealtimeMultiplayerManager controller;

    PostConnectRunnable(RealtimeMultiplayerManager manager) {
        this.controller = manager;
    }

    @Override
    public void run() {
        this.controller.activity.multiplayer.startRealtimeMatch();
        this.controller.activity.multiplayer.resetGame();
    }
}
