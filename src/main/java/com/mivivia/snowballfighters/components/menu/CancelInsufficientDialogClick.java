/*
 * Handles the button of the insufficient-funds dialog: it plays sound 0 and dismisses the dialog,
 * with no other change.
 */
package com.mivivia.snowballfighters.components.menu;

import android.app.Dialog;
import android.view.View;

class CancelInsufficientDialogClick implements View.OnClickListener {
	final LevelElement level;
	final Dialog dialog;

	CancelInsufficientDialogClick(LevelElement level, Dialog dialog) {
		this.level = level;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		level.activity.playSound(0);

		dialog.dismiss();
	}
}
