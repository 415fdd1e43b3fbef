/*
 * Posted by resumeGame; it calls placeBannerAd(false) and hides the ad banner on the UI thread.
 */
package app.multiplayer;

class ResumeRoundTask implements Runnable {
    final MultiplayerSession session;

    ResumeRoundTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(false);
        session.activity.hideAdBanner();
    }
}
