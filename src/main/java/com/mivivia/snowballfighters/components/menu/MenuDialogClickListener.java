package com.mivivia.snowballfighters.components.menu;

import android.app.Dialog;
import android.view.View;

/**
 * Plays the click sound, whichever view was clicked, and then dismisses the dialog.
 */
class MenuDialogClickListener implements View.OnClickListener {
	final ExtraUnlockButton button;
	final Dialog dialog;
	MenuDialogClickListener(ExtraUnlockButton object,Dialog dialog){
		this.button=object;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		button.activity.playSound(0);
		dialog.dismiss();
	}
}
