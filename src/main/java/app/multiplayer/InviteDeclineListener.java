package app.multiplayer;

import android.app.Dialog;
import android.view.View;

/**
 * Decline button of the invitation dialog. The position is looked up in owner.pendingInvitations
 * only when the button is clicked.
 */
class InviteDeclineListener implements View.OnClickListener {
	
	final int position;
	final Dialog dialog;
	final RealtimeMultiplayerManager owner;
	
	InviteDeclineListener(RealtimeMultiplayerManager cm, int position, Dialog dialog) {
		owner = cm;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		owner.activity.playSound(0);
		owner.declineInvitation(position);
		this.dialog.dismiss();
	}
}
