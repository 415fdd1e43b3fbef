// Stand-in for Play Games' invitation callback, extended by the game.
package com.google.android.gms.games.multiplayer;

public abstract class InvitationCallback {
	/** An invitation arrived. */
	public abstract void onInvitationReceived(Invitation invitation);

	/** An invitation was withdrawn. */
	public abstract void onInvitationRemoved(String invitationId);
}
