/*
 * Handles the decline button of the level unlock dialog: it plays sound 0 and dismisses the
 * dialog, leaving the coins and the lock unchanged.
 */
package com.mivivia.snowballfighters.components.menu;

import android.app.Dialog;
import android.view.View;

class CloseUnlockDialogClick implements View.OnClickListener {
	final LevelElement level;
	final Dialog dialog;

	CloseUnlockDialogClick(LevelElement level, Dialog dialog) {
		this.level = level;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		level.activity.playSound(0);

		dialog.dismiss();
	}
}
