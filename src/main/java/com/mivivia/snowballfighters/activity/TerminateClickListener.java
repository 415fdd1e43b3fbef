package com.mivivia.snowballfighters.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Yes of the terminate dialog: closes it and ends the running game, which is recorded and leads to
 * the highscore screen.
 */
class TerminateClickListener implements View.OnClickListener {
	final FullscreenActivity activity;
	final Dialog dialog;

	TerminateClickListener(FullscreenActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.playSound(0);
		dialog.dismiss();
		// A Wi-Fi or Play Games match (state 8) is quit through the session, which tells the peer.
		if (activity.gameState == 8) {
			activity.multiplayer.disconnect();
		} else {
			activity.endGame();
		}
	}
}
