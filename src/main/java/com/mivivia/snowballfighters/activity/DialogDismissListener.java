/*
 * Handles a dialog button click by dismissing the dialog passed to onClick, whichever button index
 * arrives.
 */
package com.mivivia.snowballfighters.activity;

import android.content.DialogInterface;

/**
 * No of the rate-us prompt: closes it.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	final FullscreenActivity activity;

	DialogDismissListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
