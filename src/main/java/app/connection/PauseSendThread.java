/*
 * Sends "pause\n" through MessageConnection.send on a separate thread started by sendPause.
 */
package app.connection;

class PauseSendThread extends Thread {

    final MessageConnection connection;

    PauseSendThread(MessageConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        this.connection.send("pause\n");
    }
}
