/*
 * Runnable that ServerThread posts to the UI thread for each accepted client. It builds the
 * accept/decline dialog that names the remote host and stores it in ServerThread.dialog. Both
 * button listeners read that field and clear it.
 */
package app.connection;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.mivivia.snowballfighters.R;

import java.io.IOException;

class IncomingConnectionDialog implements Runnable {

    final ServerThread connection;
    final String remoteAddress;

    IncomingConnectionDialog(ServerThread thread, String remoteAddress) {
        this.connection = thread;
        this.remoteAddress = remoteAddress;
    }

    @Override
    public void run() {
        // Only one dialog is kept: an earlier one that is still open is dismissed before it is
        // replaced.
        if (this.connection.dialog != null) {
            this.connection.dialog.dismiss();
        }
        this.connection.dialog = new Dialog(this.connection.activity);
        this.connection.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.connection.dialog.setContentView(R.layout.dialog);
        this.connection.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv = this.connection.dialog.findViewById(R.id.dialogheader);
        tv.setText(this.connection.activity.getString(R.string.incoming_connection));
        tv.setTypeface(this.connection.activity.gameTypeface);
        tv = this.connection.dialog.findViewById(R.id.dialogmessage);
        String msg = this.connection.activity.getString(R.string.incoming_connection1) + this.remoteAddress + this.connection.activity.getString(R.string.incoming_connection2);
        tv.setTypeface(this.connection.activity.gameTypeface);
        tv.setText(msg);
        // Both listeners reach the client socket and the dialog through this object's connection
        // field.
        this.connection.dialog.findViewById(R.id.dialogbuttonyes).setOnClickListener(new ConfirmClickListener(this));
        this.connection.dialog.findViewById(R.id.dialogbuttonno).setOnClickListener(new DeclineClickListener(this));
        // While the activity is paused the dialog is not shown. The listening socket is closed
        // instead, and ServerThread opens a new one on a fresh port when it next finds it closed.
        if (!this.connection.activity.isPaused) {
            this.connection.dialog.show();
        } else {
            try {
                this.connection.serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
