/*
 * Handles a purchase button for an extra: it plays sound 0, reads the price from costText and
 * closes the dialog, then either unlocks the extra and pays for it or shows the
 * insufficient-balance dialog.
 */
package com.mivivia.snowballfighters.components.menu;

import android.app.Dialog;
import android.view.View;

import app.snowball.data.PlayerSlot;

class PurchaseListener implements android.view.View.OnClickListener {
    final ExtraUnlockButton menu;
    final Dialog dialog;

    PurchaseListener(ExtraUnlockButton view, Dialog d) {
        menu = view;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        menu.activity.playSound(0);
        // costText must hold a plain integer; anything else makes Integer.parseInt throw
        // NumberFormatException before the dialog is dismissed.
        int price = Integer.parseInt(menu.costText);
        dialog.dismiss();
        // An exact balance is enough: 100 coins buy a price of 100, leaving 0, which is saved
        // right away.
        if (menu.activity.gameData.coins >= price) {
            menu.confirmUnlock();
            menu.activity.gameData.coins -= price;
            menu.activity.settings.saveCoins(menu.activity.gameData.coins);
            // After unlocking, labels dispatch as in ConfirmAction.
            if (menu.label.equals("Colorize") || menu.label.equals("Life Bonus")) {
                if (menu.label.equals("Colorize")) {
                    menu.showColorizeConfig();
                } else if (menu.label.equals("Life Bonus")) {
                    int score =0;
                    int count = 0;
                    for (PlayerSlot player : menu.activity.gameData.getPlayers()) {
                        count++;
                        score = score + player.lifePoints;
                    }
                    menu.applyActive(score < count* 5);
                }
            } else {
                menu.showErrorDialog();
            }
        } else {
            menu.showInsufficientBalanceDialog();
        }
    }
}
