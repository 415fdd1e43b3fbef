/*
 * Sends "quit\n" through MessageConnection.send on a separate thread started by sendQuit.
 */
package app.connection;

class QuitSendThread extends Thread {

    final MessageConnection connection;

    QuitSendThread(MessageConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        this.connection.send("quit\n");
    }
}
