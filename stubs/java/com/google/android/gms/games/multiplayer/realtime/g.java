// Stand-in for Play Games' (obfuscated) room update callback, extended by the game.
package com.google.android.gms.games.multiplayer.realtime;

public abstract class g {
	/** Room created. */
	public abstract void a(int statusCode, Room room);
	/** Left the room. */
	public abstract void a(int statusCode, String roomId);
	/** Room joined. */
	public abstract void b(int statusCode, Room room);
	/** Room connected. */
	public abstract void c(int statusCode, Room room);
}
