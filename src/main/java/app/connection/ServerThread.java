/*
 * Listens on a system-chosen TCP port for another device. For each accepted client it posts a
 * dialog to the UI thread that asks the user to accept it. The constructor picks the port and
 * stores it in localPort. The stopped flag ends the loop; the accept listener sets it and the
 * decline listener clears it.
 */
package app.connection;

import android.app.Dialog;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerThread extends Thread {

    FullscreenActivity activity;
    Socket clientSocket;
    Dialog dialog = null;
    public int localPort = 0;
    public ServerSocket serverSocket = null;
    boolean stopped;

    public ServerThread(FullscreenActivity activity) {
        this.activity = activity;
        clientSocket = null;
        stopped = false;
        try {
            // Port 0 lets the system pick a free port. If this fails, serverSocket stays null and
            // run returns at once.
            serverSocket = new ServerSocket(0);
            localPort = serverSocket.getLocalPort();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        if (this.serverSocket != null) {
            while (!this.stopped) {
                try {
                    if (this.serverSocket.isClosed()) {
                        // A closed listening socket is replaced by a new one on a new
                        // system-chosen port.
                        this.serverSocket = new ServerSocket(0);
                    }
                    this.clientSocket = this.serverSocket.accept();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The thread ends when there is no open client socket to report. A failed accept
                // leaves the earlier client in place, which is not reported again once closed.
                if (this.clientSocket != null && !this.clientSocket.isClosed() && this.clientSocket.getInetAddress() != null) {
                    this.activity.multiplayer.remoteName = this.clientSocket.getInetAddress().getHostName();
                    // stopped is checked again because the accept listener may have set it while
                    // accept was blocking.
                    if (!this.stopped) {
                        showIncomingDialog(this.activity.multiplayer.remoteName);
                    }
                } else {
                    return;
                }
            }
        }
    }

    public void closeSockets() {
        try {
            if (this.serverSocket != null) {
                this.serverSocket.close();
            }
            if (this.clientSocket != null) {
                this.clientSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showIncomingDialog(String hostName) {
        this.activity.runOnUiThread(new IncomingConnectionDialog(this, hostName));
    }
}
