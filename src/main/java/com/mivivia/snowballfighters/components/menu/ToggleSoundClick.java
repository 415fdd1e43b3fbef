/*
 * Menu action that plays sound 0 first, then asks the activity to toggle the sound setting.
 */
package com.mivivia.snowballfighters.components.menu;

class ToggleSoundClick implements ClickAction {
	final MainMenuView menu;

	ToggleSoundClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.playSound(0);
		menu.activity.toggleSound();
	}
}
