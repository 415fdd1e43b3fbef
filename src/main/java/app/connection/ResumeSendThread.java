/*
 * Sends "resume\n" through MessageConnection.send on a separate thread started by sendResume.
 */
package app.connection;

class ResumeSendThread extends Thread {

    final MessageConnection connection;

    ResumeSendThread(MessageConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        this.connection.send("resume\n");
    }
}
