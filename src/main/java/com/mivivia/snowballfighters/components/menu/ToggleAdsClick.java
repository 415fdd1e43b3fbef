package com.mivivia.snowballfighters.components.menu;

/**
 * Plays the click sound first, then toggles ads through the activity.
 */
class ToggleAdsClick implements ClickAction {
	final MainMenuView menu;

	ToggleAdsClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.playSound(0);
		menu.activity.toggleAds();
	}
}
