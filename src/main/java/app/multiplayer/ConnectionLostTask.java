/*
 * UI-thread task posted by notifyDisconnected while the connection is not paused: it calls
 * placeBannerAd(false), then shows the connection-lost error dialog.
 */
package app.multiplayer;

import com.mivivia.snowballfighters.R;

class ConnectionLostTask implements Runnable {
    final MultiplayerSession session;

    ConnectionLostTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(false);
        session.activity.showErrorDialog(session.activity.getResources().getString(R.string.multiplayerconnectionlost), session.activity.getResources().getString(R.string.multiplayerconnectionlostmsg));
    }
}
