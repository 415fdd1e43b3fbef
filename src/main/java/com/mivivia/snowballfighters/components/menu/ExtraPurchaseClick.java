/*
 * Menu action that plays sound 0, then asks the activity to show the extra purchase dialog.
 */
package com.mivivia.snowballfighters.components.menu;

class ExtraPurchaseClick implements ClickAction {
	final MainMenuView menu;

	ExtraPurchaseClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.playSound(0);
		menu.activity.showExtraPurchaseDialog();
	}
}
