package com.mivivia.snowballfighters.activity;

import android.app.Dialog;
import android.view.View;

/**
 * No of the terminate dialog: closes it, and the game goes on.
 */
class ExitCloseClickListener implements View.OnClickListener {
	final FullscreenActivity activity;
	final Dialog dialog;

	ExitCloseClickListener(FullscreenActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.playSound(0);
		dialog.dismiss();
	}
}
