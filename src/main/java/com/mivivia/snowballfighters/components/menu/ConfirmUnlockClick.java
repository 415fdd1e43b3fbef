/*
 * Confirms a level purchase. It dismisses the unlock dialog, then either spends the level's cost
 * and unlocks it, or shows the insufficient-funds dialog.
 */
package com.mivivia.snowballfighters.components.menu;

import android.app.Dialog;
import android.view.View;

class ConfirmUnlockClick implements View.OnClickListener {
	final LevelElement level;
	final Dialog dialog;

	ConfirmUnlockClick(LevelElement level, Dialog dialog) {
		this.level = level;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		level.activity.playSound(0);
		int price = level.cost;
		dialog.dismiss();
		// A balance equal to the cost is enough: 500 coins buy a 500-coin level and leave 0.
		if (level.activity.gameData.coins >= price) {
			// unlock saves the level through settings and swaps the card's listener to
			// LevelTapClick, so the next tap starts the level.
			level.unlock();

			// The total is lowered in memory first, and that new total is what gets saved.
			level.activity.gameData.coins -= price;
			level.activity.settings.saveCoins(level.activity.gameData.coins);
			level.activity.gameData.unlockedLevels.add(level.levelIndex);

			// Mark the matching highscore level selector as unlocked
			if (level.levelIndex == 2)
				level.activity.playerField.mainMenu.highscoreView.forestElement.locked = false;
			else if (level.levelIndex == 3)
				level.activity.playerField.mainMenu.highscoreView.riverElement.locked = false;

			// The success dialog opens only after all state changes are done.
			level.showUnlockedDialog();
		} else {
			level.showInsufficientFundsDialog();
		}
	}
}
