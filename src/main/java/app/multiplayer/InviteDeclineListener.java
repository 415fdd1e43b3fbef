package app.multiplayer;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.games.multiplayer.Invitation;

/**
 * Decline button of the invitation dialog. Its invitation is looked up in owner.pendingInvitations
 * only when the button is clicked.
 */
class InviteDeclineListener implements View.OnClickListener {
	
	final int position;
	// the dialog's own invitation: earlier answers shift the positions in the list
	final Invitation invitation;
	final Dialog dialog;
	final RealtimeMultiplayerManager owner;
	
	InviteDeclineListener(RealtimeMultiplayerManager cm, int position, Dialog dialog) {
		owner = cm;
		this.position = position;
		this.invitation = cm.pendingInvitations.get(position);
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		owner.activity.playSound(0);
		if (owner.pendingInvitations.contains(invitation)) owner.declineInvitation(owner.pendingInvitations.indexOf(invitation));
		this.dialog.dismiss();
	}
}
