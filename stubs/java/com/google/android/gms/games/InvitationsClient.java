// Stand-in for Play Games' invitations client: keeps the registered invitation callbacks; the host
// (a test) calls receive/remove to play an invitation arriving or being withdrawn.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class InvitationsClient {
	public static final String ACTION_INBOX = "games.SHOW_INVITATIONS";
	public static final List<InvitationCallback> callbacks = new ArrayList<>();

	/** Registers an invitation callback. */
	public Task<Void> registerInvitationCallback(InvitationCallback callback) {
		if (!callbacks.contains(callback)) callbacks.add(callback);
		return Task.done(null);
	}

	/** The invitation inbox's intent. */
	public Task<Intent> getInvitationInboxIntent() {
		return Task.done(new Intent(ACTION_INBOX));
	}

	/** Host side: an invitation arrives. */
	public static void receive(Invitation invitation) {
		for (InvitationCallback c : new ArrayList<>(callbacks)) c.onInvitationReceived(invitation);
	}

	/** Host side: an invitation is withdrawn. */
	public static void remove(String invitationId) {
		for (InvitationCallback c : new ArrayList<>(callbacks)) c.onInvitationRemoved(invitationId);
	}
}
