/*
 * Posted by onStateChanged for states 12 and 13 to call placeBannerAd(false).
 */
package app.multiplayer;

class StateChangeBannerTask implements Runnable {
    final MultiplayerSession session;

    StateChangeBannerTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(false);
    }
}
