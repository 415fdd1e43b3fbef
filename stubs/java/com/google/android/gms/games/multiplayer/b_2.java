// Stand-in for Play Games' (obfuscated) invitation callback, extended by the game.
package com.google.android.gms.games.multiplayer;

public abstract class b_2 {
	/** An invitation arrived. */
	public abstract void a(Invitation invitation);

	/** An invitation was withdrawn. */
	public abstract void e(String invitationId);
}
