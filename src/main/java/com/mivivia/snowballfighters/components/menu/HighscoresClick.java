package com.mivivia.snowballfighters.components.menu;

/**
 * Sets game state 5, then loads the highscores into the highscore view.
 */
class HighscoresClick implements ClickAction {
	final MainMenuView menu;

	HighscoresClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick() {
		menu.activity.gameState = 5;
		menu.highscoreView.loadScores();
	}
}
