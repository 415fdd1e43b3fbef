/*
 * Posted when the peer's nextround is accepted; it calls placeBannerAd(false) and hides the ad
 * banner.
 */
package app.multiplayer;

class RemoteNextRoundTask implements Runnable {
    final MultiplayerSession session;

    RemoteNextRoundTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(false);
        session.activity.hideAdBanner();
    }
}
