/*
 * Tap action for a locked level card: it plays sound 0 and opens the card's unlock purchase
 * dialog.
 */
package com.mivivia.snowballfighters.components.menu;

class UnlockLevelClick implements ClickAction {
	final LevelElement level;

	UnlockLevelClick(LevelElement level) {
		this.level = level;
	}

	@Override
	public void onClick() {
		level.activity.playSound(0);
		level.showUnlockDialog();
	}
}
