/*
 * Receives room lifecycle callbacks for rooms the manager creates or joins. A failed create, join
 * or connect, meaning a non-zero status or a null room, clears the keep-screen-on flag and stops
 * there; a failed join also shows a connection error dialog. A created room is stored as
 * currentRoom, and a created or joined room opens the waiting room with a minimum of two
 * participants.
 */
package app.multiplayer;

import android.util.Log;

import com.mivivia.snowballfighters.R;
import com.google.android.gms.games.GamesCallbackStatusCodes;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;

class RealtimeRoomListener extends RoomUpdateCallback {
	final RealtimeMultiplayerManager owner;
	
	RealtimeRoomListener(RealtimeMultiplayerManager cm) {
		owner = cm;
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		Log.d("REALTIMEMULTIPLAYER", "onRoomCreated: " + room + " created. Status is: "
				+ GamesCallbackStatusCodes.getStatusCodeString(statusCode));
		// Status 0 is success; any other code, or a missing room, ends the attempt.
		if (statusCode != 0 || room == null) {
			Log.w("REALTIMEMULTIPLAYER", "Error creating room: " + statusCode);
			owner.activity.getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			return;
		}

		Log.d("REALTIMEMULTIPLAYER", "Room " + room.getRoomId() + " created.");
		owner.currentRoom = room;
		owner.startRoom(room, 2);
	}
		
	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		Log.d("REALTIMEMULTIPLAYER", "Left room" + roomId);
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		if (statusCode != 0 || room == null) {
			Log.w("REALTIMEMULTIPLAYER", "Error joining room: " + statusCode);
			owner.activity.showMessageDialog(owner.activity.getString(R.string.connection_error), owner.activity.getString(R.string.connection_error_desc));
			owner.activity.getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			return;
		}
		Log.d("REALTIMEMULTIPLAYER", "Room " + room.getRoomId() + " joined.");
		// Unlike onRoomCreated, this does not store the room in currentRoom.
		owner.startRoom(room, 2);
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		if (statusCode != 0 || room == null) {
			Log.w("REALTIMEMULTIPLAYER", "Error connecting to room: " + statusCode);
			owner.activity.getWindow().clearFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			return;
		}
		
		// A connected room is only logged here.
		Log.d("REALTIMEMULTIPLAYER", "Room " + room.getRoomId() + " connected.");
	}
}
