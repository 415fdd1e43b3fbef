package com.mivivia.snowballfighters.activity;

import android.app.Dialog;
import android.view.View;

/**
 * OK of the about dialog: closes it.
 */
class AboutOkListener implements View.OnClickListener {
	final FullscreenActivity activity;
	final Dialog dialog;

	AboutOkListener(FullscreenActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.playSound(0);
		dialog.dismiss();
	}
}
