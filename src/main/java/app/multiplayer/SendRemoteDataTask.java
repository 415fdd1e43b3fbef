package app.multiplayer;

import com.google.gson.Gson;

/**
 * Sends localConfig as JSON. startRealtimeMatch runs this on a new thread.
 */
class SendRemoteDataTask implements Runnable {
    final MultiplayerSession session;

    SendRemoteDataTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.connection.send(new Gson().toJson(session.localConfig));
    }
}
