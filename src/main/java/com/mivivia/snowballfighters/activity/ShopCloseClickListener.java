package com.mivivia.snowballfighters.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the feedback dialog: closes it without sending.
 */
class ShopCloseClickListener implements View.OnClickListener {
	final FullscreenActivity activity;
	final Dialog dialog;

	ShopCloseClickListener(FullscreenActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.playSound(0);
		dialog.dismiss();
	}
}
