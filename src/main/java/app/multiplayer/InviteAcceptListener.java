/*
 * Handles the accept button of an invitation dialog: it plays a sound, closes the dialog, then
 * accepts the invitation captured at construction, using its current index in pendingInvitations.
 */
package app.multiplayer;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.games.multiplayer.Invitation;

class InviteAcceptListener implements View.OnClickListener {
	final RealtimeMultiplayerManager owner;
	final Dialog dialog;
	final int position;
	// the dialog's own invitation: earlier answers shift the positions in the list
	final Invitation invitation;
	
	InviteAcceptListener(RealtimeMultiplayerManager cm, Dialog dialog, int position) {
		owner = cm;
		this.dialog = dialog;
		this.position = position;
		this.invitation = cm.pendingInvitations.get(position);
	}
	
	@Override
	public void onClick(View view) {
		owner.activity.playSound(0);
		dialog.dismiss();
		// An invitation that was already accepted or declined is skipped, so nothing is joined;
		// the dialog still closes.
		if (owner.pendingInvitations.contains(invitation)) owner.acceptInvitation(owner.pendingInvitations.indexOf(invitation));
	}
}
