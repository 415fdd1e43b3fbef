package app.multiplayer;

import android.app.Dialog;
import android.view.View;

class InviteAcceptListener implements View.OnClickListener {
	final RealtimeMultiplayerManager owner;
	final Dialog dialog;
	final int position;
	
	InviteAcceptListener(RealtimeMultiplayerManager cm, Dialog dialog, int position) {
		owner = cm;
		this.dialog = dialog;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		owner.activity.playSound(0);
		// The dialog is dismissed before accepting, which is the reverse of the decline order.
		dialog.dismiss();
		owner.acceptInvitation(position);
	}
}
