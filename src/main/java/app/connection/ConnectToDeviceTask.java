/*
 * Opens a TCP connection to another device off the UI thread, then either starts the game as
 * client or reports the failure back on the UI thread. doInBackground returns null on success or
 * the exception it hit, and onPostExecute picks its path from that value. The socket is created in
 * the constructor and closed through closeSocket on failure or cancellation.
 */
package app.connection;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ConnectToDeviceTask extends AsyncTask<Void, Void, Exception> {
    FullscreenActivity activity;
    InetSocketAddress address = null;
    String deviceName;
    private Socket socket;

    public ConnectToDeviceTask(FullscreenActivity activity, InetSocketAddress address, String name) {
        this.activity = activity;
        this.address = address;
        // Created unconnected here, so closeSocket works even if doInBackground never runs.
        this.socket = new Socket();
        this.deviceName = name;
    }

    @Override
    @SuppressLint({"NewApi"})
    protected void onPreExecute() {
        super.onPreExecute();
        Log.v("ConnectToDeviceTask", "PreExecute of ConnectToDeviceTask");
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        Log.v("ConnectToDeviceTask", "Connecting to device " + this.address.getHostName() + ":" + this.address.getPort());
        try {
            this.socket.connect(this.address);
            Log.v("ConnectToDeviceTask", "Connected to device " + this.address.getHostName() + ":" + this.address.getPort());
            // Stores the address's host name as the remote player name; this runs on the
            // background thread.
            this.activity.multiplayer.remoteName = this.address.getHostName();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // The socket is closed here and again in onPostExecute; closing an already closed
            // Socket has no effect.
            try {
                this.socket.close();
                return e;
            } catch (IOException e2) {
                e2.printStackTrace();
                // If closing also fails, that exception is returned instead, so onPostExecute
                // still takes the failure path.
                return e2;
            }
        }
    }

    public void closeSocket() {
        try {
            this.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Exception exception) {
        super.onPostExecute(exception);
        Log.v("ConnectToDeviceTask", "In OnPostExecute method");
        Log.v("ConnectToDeviceTask", "Found exception: " + exception);
        // On failure the user sees an error, the next pending invitation is loaded and adCountdown
        // goes back to 3.
        if (exception != null) {
            this.activity.showErrorDialog(this.activity.getResources().getString(R.string.multiplayernoconnection), this.activity.getResources().getString(R.string.multiplayernoconnectionestablished));
            closeSocket();
            this.activity.playServices.loadPendingInvitation();
            this.activity.adCountdown = 3;
            return;
        }
        // This device joined another device's server, so it is not the host.
        this.activity.multiplayer.isHost = false;
        this.activity.multiplayer.onSocketConnected(this.socket);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        closeSocket();
    }
}
