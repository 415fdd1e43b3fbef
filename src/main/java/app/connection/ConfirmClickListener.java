/*
 * Accept button of the incoming-connection dialog: hands the waiting client socket to the
 * multiplayer controller with this device as host, then closes the dialog.
 */
package app.connection;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final IncomingConnectionDialog parent;

    ConfirmClickListener(IncomingConnectionDialog dialog) {
        this.parent = dialog;
    }

    @Override
    public void onClick(View v) {
        this.parent.connection.activity.playSound(0);
        // Ends ServerThread's accept loop once its current pass finishes.
        this.parent.connection.stopped = true;
        this.parent.connection.activity.multiplayer.isHost = true;
        this.parent.connection.activity.multiplayer.onSocketConnected(this.parent.connection.clientSocket);
        this.parent.connection.dialog.dismiss();
        this.parent.connection.dialog = null;
    }
}
