/*
 * Routes each realtime message payload to the multiplayer controller, as ReceiveThread does for
 * socket lines.
 */
package app.multiplayer;

import android.util.Log;

import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

class MessageReceiver implements OnRealTimeMessageReceivedListener {

    final RealtimeMultiplayerManager controller;

    MessageReceiver(RealtimeMultiplayerManager rtmmController) {
        this.controller = rtmmController;
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        // Decoding uses the platform default charset, matching the getBytes call in sendRealtime.
        byte[] payload = realTimeMessage.getMessageData();
        Log.v("SendAndReceiveThread", "received message: " + new String(payload));
        // Before the connection is configured, each payload is taken as the peer's configuration.
        // After that, it is queued as game data, or handled as a control message while the player
        // field is paused.
        if (this.controller.activity.multiplayer.connection != null && this.controller.activity.multiplayer.connection.configured) {
            if (!this.controller.activity.playerField.multiplayer.paused) {
                Log.v("SendAndReceiveThread", "handling as regular message");
                this.controller.activity.multiplayer.queueMessage(new String(payload));
            } else {
                Log.v("SendAndReceiveThread", "handling as controlmessage, playerfield isPaused");
                this.controller.activity.multiplayer.handleControlMessage(new String(payload));
            }
        } else if (this.controller.activity.multiplayer.connection != null && !this.controller.activity.multiplayer.connection.configured) {
            Log.v("SendAndReceiveThread", "handling as configuration message, not initialized yet");
            // With no connection yet, neither branch matches and the message is dropped.
            this.controller.activity.multiplayer.applyRemoteConfig(new String(payload));
        }
    }
}
