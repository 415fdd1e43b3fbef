package app.multiplayer;

/**
 * UI-thread task after a quit message. It resets adCountdown to 3 and shows the interstitial.
 */
class QuitToMenuTask implements Runnable {
    final MultiplayerSession session;

    QuitToMenuTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(false);
        session.activity.adCountdown = 3;
        session.activity.showInterstitialAd();
    }
}
