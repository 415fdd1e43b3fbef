/*
 * Menu action that plays sound 0, then asks the main menu to toggle vibration.
 */
package com.mivivia.snowballfighters.components.menu;

class ToggleVibrationClick implements ClickAction {
	final MainMenuView menu;

	ToggleVibrationClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.playSound(0);
		menu.toggleVibration();
	}
}
