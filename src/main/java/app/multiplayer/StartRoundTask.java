/*
 * Posted by startFirstRound; it calls placeBannerAd(false) and hides the ad banner on the UI
 * thread.
 */
package app.multiplayer;

class StartRoundTask implements Runnable {
    final MultiplayerSession session;

    StartRoundTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(false);
        session.activity.hideAdBanner();
    }
}
