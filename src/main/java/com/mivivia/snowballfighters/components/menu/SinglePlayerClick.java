/*
 * Sets game state 2 and reloads the best results shown on the forest, ice field and river level
 * cards.
 */
package com.mivivia.snowballfighters.components.menu;

class SinglePlayerClick implements ClickAction {
	final MainMenuView menu;

	SinglePlayerClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.gameState = 2;

		// Refresh best scores on level elements
		menu.forestLevel.refreshBest();
		// refreshBest skips locked cards, so their texts stay empty or unchanged.
		menu.icefieldLevel.refreshBest();
		menu.riverLevel.refreshBest();
	}
}
