/*
 * Reacts to room status changes from the realtime multiplayer service on behalf of the manager.
 * Joining a room stores it in currentRoom and requests the current player id. Enough connected
 * peers start the game, once. Peers leaving, declining or disconnecting lead to leaving the room
 * and clearing the keep-screen-on flag. Losing the room clears currentRoom and roomConfig and
 * resets the manager.
 */
package app.multiplayer;

import android.util.Log;

import com.mivivia.snowballfighters.R;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;

import java.util.List;

class RoomEventListener extends RoomStatusUpdateCallback {

    final RealtimeMultiplayerManager controller;

    RoomEventListener(RealtimeMultiplayerManager manager) {
        this.controller = manager;
    }

    @Override
    public void onConnectedToRoom(Room room) {
        this.controller.currentRoom = room;
        Log.d("REALTIMEMULTIPLAYER", "Connected to room " + room);
        // The room goes to RoomConnectListener, which receives the player id once it has been
        // fetched.
        Games.getPlayersClient(this.controller.activity, this.controller.activity.signedInAccount).getCurrentPlayerId().addOnSuccessListener(new RoomConnectListener(this, room));
    }

    @Override
    public void onRoomAutoMatching(Room room) {
    }

    @Override
    public void onRoomConnecting(Room room) {
        Log.d("REALTIMEMULTIPLAYER", "onroomconnecting");
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        Log.d("REALTIMEMULTIPLAYER", "onDisconnectedFromRoom");
        // Leaving needs both the room and its config; if either is null the call is skipped, but
        // the cleanup below still runs.
        if (!(room == null || this.controller.roomConfig == null)) {
            Games.getRealTimeMultiplayerClient(this.controller.activity, this.controller.activity.signedInAccount).leave(this.controller.roomConfig, room.getRoomId());
        }
        this.controller.activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.controller.currentRoom = null;
        this.controller.roomConfig = null;
        // The connection-lost message appears only before round 3; at round 3 or later no dialog
        // is shown.
        if (this.controller.activity.multiplayer.round < 3) {
            this.controller.activity.placeBannerAd(false);
            this.controller.activity.showMessageDialog(this.controller.activity.getString(R.string.connection_lost), this.controller.activity.getString(R.string.connection_lost_desc));
        }
        // Runs last, after currentRoom and roomConfig have been cleared.
        this.controller.leaveRoomAndReset();
    }

    @Override
    public void onPeersConnected(Room room, List<String> list) {
        Log.d("REALTIMEMULTIPLAYER", "Other peer connected ");
        // gameStarting is set whenever a peer connects, even if the game does not start here.
        this.controller.gameStarting = true;
        // startGame is called only if the game has not started and hasEnoughPlayers accepts the
        // room.
        if (!this.controller.started && this.controller.hasEnoughPlayers(room)) {
            this.controller.startGame();
        }
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> list) {
        Log.d("REALTIMEMULTIPLAYER", "Other peer disconnected ");
        // Acts only when hasRoom accepts the room, and the leave call also needs a non-null
        // roomConfig.
        if (this.controller.hasRoom(room)) {
            if (!(room == null || this.controller.roomConfig == null)) {
                Games.getRealTimeMultiplayerClient(this.controller.activity, this.controller.activity.signedInAccount).leave(this.controller.roomConfig, room.getRoomId());
            }
            this.controller.activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPeerLeft(Room room, List<String> list) {
        Log.d("REALTIMEMULTIPLAYER", "Other player left room " + room);
        // Unlike the other handlers, this one checks and leaves currentRoom rather than the room
        // passed in.
        if (this.controller.hasRoom(this.controller.currentRoom)) {
            Games.getRealTimeMultiplayerClient(this.controller.activity, this.controller.activity.signedInAccount).leave(this.controller.roomConfig, this.controller.currentRoom.getRoomId());
            this.controller.activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPeerDeclined(Room room, List<String> list) {
        // A decline matters only before the game starts: the room is left and the user is told the
        // invite was declined.
        if (!this.controller.started && this.controller.hasRoom(room)) {
            Games.getRealTimeMultiplayerClient(this.controller.activity, this.controller.activity.signedInAccount).leave(this.controller.roomConfig, room.getRoomId());
            this.controller.activity.showMessageDialog(this.controller.activity.getString(R.string.invite_declined), this.controller.activity.getString(R.string.invite_declined_desc));
            this.controller.activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> list) {
        Log.d("REALTIMEMULTIPLAYER", "invited to room " + room);
    }

    @Override
    public void onP2PConnected(String networkName) {
        Log.d("REALTIMEMULTIPLAYER", "P2P established ");
    }

    @Override
    public void onP2PDisconnected(String networkName) {
        Log.d("REALTIMEMULTIPLAYER", "P2P de-established ");
    }

    @Override
    public void onPeerJoined(Room room, List<String> list) {
        Log.d("REALTIMEMULTIPLAYER", "onPeerJoined");
    }
}
