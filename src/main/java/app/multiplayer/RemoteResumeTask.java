/*
 * Posted when the peer's resume is accepted; it calls placeBannerAd(false) and hides the ad
 * banner.
 */
package app.multiplayer;

class RemoteResumeTask implements Runnable {
    final MultiplayerSession session;

    RemoteResumeTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(false);
        session.activity.hideAdBanner();
    }
}
