package com.mivivia.snowballfighters.components.menu;

/**
 * Selects the Icefield level in the highscore view.
 */
class IcefieldSelectListener implements ClickAction {

	final HighscoreView view;
	
	IcefieldSelectListener(HighscoreView view) {
		this.view = view;
	}
	
	@Override
	public void onClick() {
		
		// 1 is the Icefield level ID, the one HighscoreView shows first.
		view.selectedLevel = 1;
	}
}
