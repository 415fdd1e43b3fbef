package com.mivivia.snowballfighters.components.menu;

/**
 * Plays the click sound first, then opens the achievements through the activity.
 */
class AchievementsClick implements ClickAction {
	final MainMenuView menu;

	AchievementsClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.playSound(0);
		menu.activity.showAchievements();
	}
}
