package app.multiplayer;

/**
 * UI-thread task from stopMultiplayer. It only calls placeBannerAd(false).
 */
class ClearPausedTask implements Runnable {
    final MultiplayerSession session;

    ClearPausedTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(false);
    }
}
