/*
 * Plays sound 0 on an extras button click and, once the extra is unlocked, dispatches on its
 * label; the Life Bonus case derives its flag from the current players' life points.
 */
package com.mivivia.snowballfighters.components.menu;

import app.snowball.data.PlayerSlot;

class ConfirmAction implements ClickAction {
    final ExtraUnlockButton configDialog;

    ConfirmAction(ExtraUnlockButton menu) {
        configDialog = menu;
    }

    /**
     * Locked extras open the unlock dialog, and labels other than these two show the error dialog.
     */
    @Override
    public void onClick() {
        configDialog.activity.playSound(0);
        if (configDialog.unlockable) {
            configDialog.showUnlockDialog();

        } else if (configDialog.label.equals("Colorize") || configDialog.label.equals("Life Bonus")) {
            if (configDialog.label.equals("Colorize")) {
                configDialog.showColorizeConfig();
            } else if (configDialog.label.equals("Life Bonus")) {
                int score = 0;
                int count = 0;
                for (PlayerSlot player : configDialog.activity.gameData.getPlayers()) {
                    count++;
                    score = score + player.lifePoints;
                }
                // The flag is true only when the total is below 5 per player: two players with 5
                // and 4 points sum to 9 < 10, while an empty player list gives 0 < 0, which is
                // false.
                configDialog.applyActive(score < count* 5);
            }
        } else {
            configDialog.showErrorDialog();
        }
    }
}
