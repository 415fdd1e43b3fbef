package com.mivivia.snowballfighters.components.menu;

/**
 * Plays the click sound first, then toggles the music through the activity.
 */
class ToggleMusicClick implements ClickAction {
	final MainMenuView menu;

	ToggleMusicClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.playSound(0);
		menu.activity.toggleMusic();
	}
}
