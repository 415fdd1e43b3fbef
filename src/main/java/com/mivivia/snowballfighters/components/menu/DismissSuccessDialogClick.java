/*
 * Closes the purchase-success dialog and does nothing else; unlike the other dialog buttons, it
 * plays no sound.
 */
package com.mivivia.snowballfighters.components.menu;

import android.app.Dialog;
import android.view.View;

class DismissSuccessDialogClick implements View.OnClickListener {
	final LevelElement level;
	final Dialog dialog;

	DismissSuccessDialogClick(LevelElement level, Dialog dialog) {
		this.level = level;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
