package com.mivivia.snowballfighters.activity;

import android.app.Dialog;
import android.view.View;

/**
 * OK or close of the game's own dialogs (error and message, statistics, about, purchase success,
 * feedback cancel, No of the terminate dialog): plays the click and closes it.
 */
class DialogCloseClickListener implements View.OnClickListener {
	final FullscreenActivity activity;
	final Dialog dialog;

	DialogCloseClickListener(FullscreenActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.playSound(0);
		dialog.dismiss();
	}
}
