package com.mivivia.snowballfighters.activity;

import android.app.Dialog;
import android.view.View;

/**
 * OK of the statistics dialog: closes it.
 */
class StatisticsOkListener implements View.OnClickListener {
	final FullscreenActivity activity;
	final Dialog dialog;

	StatisticsOkListener(FullscreenActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.playSound(0);
		dialog.dismiss();
	}
}
