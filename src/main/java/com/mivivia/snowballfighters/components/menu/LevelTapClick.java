/*
 * Starts an unlocked level. It plays sound 0, loads the forest or river bitmaps when tree2Normal
 * or riverFlow is still null, then starts the mode for the level id. Ids other than 2 and 3 load
 * nothing.
 */
package com.mivivia.snowballfighters.components.menu;

import app.snowball.extras.SpriteCache;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

class LevelTapClick implements ClickAction {
	final LevelElement level;

	LevelTapClick(LevelElement level) {
		this.level = level;
	}

	@Override
	public void onClick() {
		level.activity.playSound(0);

		// Start bitmap loading if necessary
		if (level.levelIndex == 2 && SpriteCache.tree2Normal == null) {
			FullscreenActivity.spriteCache.loadForestBitmaps();
		} else if (level.levelIndex == 3 && SpriteCache.riverFlow == null) {
			FullscreenActivity.spriteCache.loadRiverBitmaps();
		}

		// Unlike StartLevelClick, it does not hide the container banner first.
		level.activity.playerField.multiplayer.initMode(level.levelIndex);
	}
}
