/*
 * Decline button of the incoming-connection dialog: drops the waiting client and closes the
 * dialog.
 */
package app.connection;

import android.view.View;

import java.io.IOException;

class DeclineClickListener implements View.OnClickListener {

    final IncomingConnectionDialog parent;

    DeclineClickListener(IncomingConnectionDialog dialog) {
        this.parent = dialog;
    }

    @Override
    public void onClick(View v) {
        this.parent.connection.activity.playSound(0);
        // Keeps ServerThread accepting further connections.
        this.parent.connection.stopped = false;
        try {
            this.parent.connection.clientSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Loads the next pending invitation, as ConnectToDeviceTask does after a failure.
        this.parent.connection.activity.playServices.loadPendingInvitation();
        this.parent.connection.dialog.dismiss();
        this.parent.connection.dialog = null;
    }
}
