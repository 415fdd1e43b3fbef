// Stand-in for Play Games' room update callback, extended by the game.
package com.google.android.gms.games.multiplayer.realtime;

public abstract class RoomUpdateCallback {
	/** Room created. */
	public abstract void onRoomCreated(int statusCode, Room room);
	/** Left the room. */
	public abstract void onLeftRoom(int statusCode, String roomId);
	/** Room joined. */
	public abstract void onJoinedRoom(int statusCode, Room room);
	/** Room connected. */
	public abstract void onRoomConnected(int statusCode, Room room);
}
