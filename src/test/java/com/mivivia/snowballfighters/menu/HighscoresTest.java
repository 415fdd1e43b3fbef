package com.mivivia.snowballfighters.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import app.snowball.data.GameRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The highscore screen shows each level's best five from the database, and a game just ended. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HighscoresTest {

	/** The points column of the rows drawn now, top down; the marked row starts with "*". */
	static List<String> points(FullscreenActivity game) {
		List<String> texts = Menu.texts(game), points = new ArrayList<>();
		for (int i = 0; i < texts.size(); i++)
			if (texts.get(i).matches("\\*?\\d+\\."))
				points.add(texts.get(i + 3));
		return points;
	}

	static GameRecord record(long timestamp, int level, int score) {
		GameRecord record = new GameRecord();
		record.timestamp = timestamp;
		record.level = level;
		record.score = score;
		record.hits = 2;
		return record;
	}

	@Test
	public void theLevelSelectorsShowTheBestFiveAndAGameJustEndedIsMarked() {
		FullscreenActivity game = Menu.launch();
		LinkedList<GameRecord> stored = new LinkedList<>();
		for (int i = 1; i <= 7; i++)
			stored.add(record(1000 + i, 1, i * 10));
		stored.add(record(2001, 3, 15));
		stored.add(record(2002, 3, 25));
		game.settings.saveHighScores(stored);

		Menu.tap(game, "highscoresButton");
		assertEquals(5, game.gameState);
		assertEquals(9, game.gameData.records.size());
		assertEquals(Arrays.asList("70", "60", "50", "40", "30"), points(game));
		Menu.tap(game, "hintBanner", "forestElement");
		assertEquals(Arrays.asList(), points(game));
		assertTrue(Menu.texts(game).contains(game.getString(R.string.nohighscoresavailable)));
		Menu.tap(game, "hintBanner", "riverElement");
		assertEquals(Arrays.asList("25", "15"), points(game));
		Menu.tap(game, "hintBanner", "icefieldElement");
		assertEquals(Arrays.asList("70", "60", "50", "40", "30"), points(game));

		Menu.tap(game, "backButton");
		Menu.tap(game, "startButton");
		Menu.tap(game, "singlePlayerButton");
		Menu.tap(game, "icefieldLevel");
		game.playerField.multiplayer.level.addKills(45);
		game.endGame();
		Menu.settle();
		assertEquals(5, game.gameState);
		assertEquals(Arrays.asList("70", "60", "50", "*45", "40"), points(game));
		assertEquals(10, game.settings.loadHighScores().size());
	}
}
