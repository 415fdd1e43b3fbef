/*
 * Menu action that only sets the activity's game state to 1, with no sound.
 */
package com.mivivia.snowballfighters.components.menu;

class StartClick implements ClickAction {
	final MainMenuView menu;

	StartClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.gameState = 1;
	}
}
