/*
 * Button listener that only dismisses the dialog it was given, with no click sound, unlike
 * CloseDialogListener.
 */
package com.mivivia.snowballfighters.components.menu;

import android.app.Dialog;
import android.view.View;

class DismissListener implements android.view.View.OnClickListener {
    final ExtraUnlockButton menu;
    final Dialog dialog;

    DismissListener(ExtraUnlockButton view, Dialog d) {
        menu = view;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
