/*
 * Click action for a player figure: in screen mode 1 it flips the figure's highlight, and in any
 * other mode it adds a life bonus.
 */
package com.mivivia.snowballfighters.components.menu;

class ToggleClickListener implements ClickAction {

	final PlayerFigureView menu;
	
	ToggleClickListener(PlayerFigureView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		// mode 1: toggle this figure's highlight after clearing all others
		if(this.menu.screen.mode == 1) {
			// The new state is taken before deselectAll runs, so the flip starts from the state
			// the figure had when it was clicked.
			boolean checked = !this.menu.highlighted;
			this.menu.screen.deselectAll();
			this.menu.highlighted = checked;
		}
		else {
			this.menu.addLifeBonus();
		}
	}
}
