package com.mivivia.snowballfighters.components.menu;

/**
 * Selects the River level in the highscore view.
 */
class RiverSelectListener implements ClickAction {

	final HighscoreView view;
	
	RiverSelectListener(HighscoreView view) {
		this.view = view;
	}
	
	@Override
	public void onClick() {
		
		// 3 is the River level ID, matching unlockedLevels.contains(3) in HighscoreView.
		view.selectedLevel = 3;
	}
}
