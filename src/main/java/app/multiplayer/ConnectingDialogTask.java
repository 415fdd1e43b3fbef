package app.multiplayer;

import android.app.ProgressDialog;

import com.mivivia.snowballfighters.R;

/**
 * Must run on the UI thread. It builds and shows a cancelable connecting dialog naming remoteName
 * and stores it in session.connectingDialog. applyRemoteConfig later dismisses that dialog when
 * over Wi-Fi.
 */
class ConnectingDialogTask implements Runnable {
    final MultiplayerSession session;

    ConnectingDialogTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.connectingDialog = new ProgressDialog(session.activity);
        session.connectingDialog.setTitle(session.activity.getString(R.string.connecting));
        session.connectingDialog.setCancelable(true);
        session.connectingDialog.setCanceledOnTouchOutside(false);
        session.connectingDialog.setMessage(session.activity.getString(R.string.connecting_desc1) + session.remoteName + session.activity.getString(R.string.connecting_desc2));
        session.connectingDialog.show();
    }
}
