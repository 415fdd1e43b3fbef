package com.mivivia.snowballfighters.components.menu;

/**
 * Selects the Forest level in the highscore view.
 */
class ForestSelectListener implements ClickAction {

	final HighscoreView view;
	
	ForestSelectListener(HighscoreView view) {
		this.view = view;
	}
	
	@Override
	public void onClick() {
		
		// 2 is the Forest level ID, matching unlockedLevels.contains(2) in HighscoreView.
		view.selectedLevel = 2;
	}
}
