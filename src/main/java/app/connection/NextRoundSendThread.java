/*
 * Sends "nextround\n" through MessageConnection.send on a separate thread, off the caller's
 * thread.
 */
package app.connection;

class NextRoundSendThread extends Thread {

    final MessageConnection connection;

    NextRoundSendThread(MessageConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        this.connection.send("nextround\n");
    }
}
