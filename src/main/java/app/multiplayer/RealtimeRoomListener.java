package app.multiplayer;

import android.util.Log;

import com.mivivia.snowballfighters.R;
import com.google.android.gms.games.multiplayer.realtime.Room;

/**
 * Room callbacks for RealtimeMultiplayerManager. Every failure path clears the keep-screen-on flag
 * that the invitation handling sets.
 */
class RealtimeRoomListener extends com.google.android.gms.games.multiplayer.realtime.g {
	final RealtimeMultiplayerManager owner;
	
	RealtimeRoomListener(RealtimeMultiplayerManager cm) {
		owner = cm;
	}

	@Override
	public void a(int statusCode, Room room) {
		Log.d("REALTIMEMULTIPLAYER", "onRoomCreated: " + room + " created. Status is: "
				+ com.google.android.gms.games.c_2.a(statusCode));
		// A non-zero status or a null room counts as failure. It returns before the room is stored
		// or started.
		if (statusCode != 0 || room == null) {
			Log.w("REALTIMEMULTIPLAYER", "Error creating room: " + statusCode);
			owner.activity.getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			return;
		}

		Log.d("REALTIMEMULTIPLAYER", "Room " + room.C() + " created.");
		// The room is stored before startRoom so that later sends and leave calls can find it.
		owner.currentRoom = room;
		owner.startRoom(room, 2);
	}
		
	@Override
	public void a(int statusCode, String roomId) {
		Log.d("REALTIMEMULTIPLAYER", "Left room" + roomId);
	}

	@Override
	public void b(int statusCode, Room room) {
		// Only this failure path also shows the connection error dialog.
		if (statusCode != 0 || room == null) {
			Log.w("REALTIMEMULTIPLAYER", "Error joining room: " + statusCode);
			owner.activity.showMessageDialog(owner.activity.getString(R.string.connection_error), owner.activity.getString(R.string.connection_error_desc));
			owner.activity.getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			return;
		}
		Log.d("REALTIMEMULTIPLAYER", "Room " + room.C() + " joined.");
		owner.startRoom(room, 2);
	}

	@Override
	public void c(int statusCode, Room room) {
		if (statusCode != 0 || room == null) {
			Log.w("REALTIMEMULTIPLAYER", "Error connecting to room: " + statusCode);
			owner.activity.getWindow().clearFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			return;
		}
		
		Log.d("REALTIMEMULTIPLAYER", "Room " + room.C() + " connected.");
	}
}
