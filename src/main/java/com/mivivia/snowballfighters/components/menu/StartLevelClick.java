/*
 * Plays sound 0, hides the container banner, then starts the mode for this card's level id without
 * loading any level bitmaps.
 */
package com.mivivia.snowballfighters.components.menu;

class StartLevelClick implements ClickAction {
	final LevelElement level;

	StartLevelClick(LevelElement level) {
		this.level = level;
	}

	@Override
	public void onClick() {
		level.activity.playSound(0);

		level.activity.hideContainerBanner();
		level.activity.playerField.multiplayer.initMode(level.levelIndex);
	}
}
