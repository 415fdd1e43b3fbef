package com.mivivia.snowballfighters.components.menu;

/**
 * Plays the click sound first, then opens saved games through the activity.
 */
class SavedGamesClick implements ClickAction {
	final MainMenuView menu;

	SavedGamesClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.playSound(0);
		menu.activity.showSavedGames();
	}
}
