/*
 * Menu action that plays sound 0, then asks the activity to show the leaderboards.
 */
package com.mivivia.snowballfighters.components.menu;

class LeaderboardsClick implements ClickAction {
	final MainMenuView menu;

	LeaderboardsClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.playSound(0);
		menu.activity.showLeaderboards();
	}
}
