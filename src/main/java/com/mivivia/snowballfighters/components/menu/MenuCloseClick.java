package com.mivivia.snowballfighters.components.menu;

/**
 * Plays the click sound, then toggles vibration on the menu.
 */
class MenuCloseClick implements ClickAction {
	final MainMenuView menu;

	MenuCloseClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.playSound(0);
		menu.toggleVibration();
	}
}
