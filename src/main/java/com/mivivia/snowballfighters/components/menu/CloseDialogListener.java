/*
 * Button listener that plays sound 0 through the activity and then dismisses the dialog it was
 * built with.
 */
package com.mivivia.snowballfighters.components.menu;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements android.view.View.OnClickListener {
    final ExtraUnlockButton menu;
    final Dialog dialog;

    CloseDialogListener(ExtraUnlockButton view, Dialog d) {
        menu = view;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        menu.activity.playSound(0);
        dialog.dismiss();
    }
}
