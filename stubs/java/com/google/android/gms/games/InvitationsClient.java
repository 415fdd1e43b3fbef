// Stand-in for Play Games' invitations client: keeps the registered invitation callbacks; the host
// (a test) calls receive/remove to play an invitation arriving or being withdrawn.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.Invitation;

import c.c.a.a.e.g;

import java.util.ArrayList;
import java.util.List;

public class InvitationsClient {
	public static final String ACTION_INBOX = "games.SHOW_INVITATIONS";
	public static final List<com.google.android.gms.games.multiplayer.b_2> callbacks = new ArrayList<>();

	/** Registers an invitation callback. */
	public g<Void> a(com.google.android.gms.games.multiplayer.b_2 callback) {
		if (!callbacks.contains(callback)) callbacks.add(callback);
		return g.done(null);
	}

	/** The invitation inbox's intent. */
	public g<Intent> i() {
		return g.done(new Intent(ACTION_INBOX));
	}

	/** Host side: an invitation arrives. */
	public static void receive(Invitation invitation) {
		for (com.google.android.gms.games.multiplayer.b_2 c : new ArrayList<>(callbacks)) c.a(invitation);
	}

	/** Host side: an invitation is withdrawn. */
	public static void remove(String invitationId) {
		for (com.google.android.gms.games.multiplayer.b_2 c : new ArrayList<>(callbacks)) c.e(invitationId);
	}
}
