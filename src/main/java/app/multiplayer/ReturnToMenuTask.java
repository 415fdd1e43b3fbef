/*
 * Posted by disconnect: it calls placeBannerAd(false), then shows the interstitial, leaving
 * adCountdown unchanged.
 */
package app.multiplayer;

class ReturnToMenuTask implements Runnable {
    final MultiplayerSession session;

    ReturnToMenuTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(false);
        session.activity.showInterstitialAd();
    }
}
