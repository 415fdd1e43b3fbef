/*
 * Menu action that plays sound 0, then opens the main menu's dialog through showMenuDialog.
 */
package com.mivivia.snowballfighters.components.menu;

class MenuDialogClick implements ClickAction {
	final MainMenuView menu;

	MenuDialogClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.playSound(0);
		menu.showMenuDialog();
	}
}
