// Stand-in for Play Games' (obfuscated) room status callback, extended by the game.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public abstract class e {
	/** Connected to the room. */
	public abstract void a(Room room);
	/** Auto-matching. */
	public abstract void b(Room room);
	/** Connecting. */
	public abstract void c(Room room);
	/** Disconnected from the room. */
	public abstract void d(Room room);
	/** Peers connected. */
	public abstract void a(Room room, List<String> participantIds);
	/** Peer joined. */
	public abstract void b(Room room, List<String> participantIds);
	/** Peer declined. */
	public abstract void c(Room room, List<String> participantIds);
	/** Peer invited. */
	public abstract void d(Room room, List<String> participantIds);
	/** Peers disconnected. */
	public abstract void e(Room room, List<String> participantIds);
	/** Peer left. */
	public abstract void f(Room room, List<String> participantIds);
	/** Peer-to-peer link lost. */
	public abstract void b(String participantId);
	/** Peer-to-peer link made. */
	public abstract void c(String participantId);
}
