package com.mivivia.snowballfighters.components.menu;

/**
 * Sets game state 6, then closes the shop's figure configuration.
 */
class ShopClick implements ClickAction {
	final MainMenuView menu;

	ShopClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.gameState = 6;

		menu.extrasMenu.figureChooser.visible = false;
	}
}
