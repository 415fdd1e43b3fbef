/*
 * Posted by stopMultiplayer to call placeBannerAd(false) on the UI thread.
 */
package app.multiplayer;

class ResetBannerTask implements Runnable {
    final MultiplayerSession session;

    ResetBannerTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(false);
    }
}
