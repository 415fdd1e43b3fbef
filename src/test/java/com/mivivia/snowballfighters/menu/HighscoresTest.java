/*
 * Checks how saved game records are read back and shown. The highscore screen lists each level's
 * top five by points. Older database layouts are upgraded so that level and difficulty land in the
 * right fields. A game just ended appears marked in red. Records go in through
 * settings.saveHighScores, and the screen is read by catching the texts that a rendered frame
 * draws.
 */
package com.mivivia.snowballfighters.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import app.snowball.data.GameRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The highscore screen shows each level's best five from the database, and a game just ended. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HighscoresTest {

	@After
	public void close() {
		Menu.close();
	}

	/** The points column of the rows drawn now, top down; the marked row starts with "*". */
	static List<String> points(FullscreenActivity game) {
		// A rank text is digits and a dot, starred if drawn red, and the points text is taken as
		// the third text after it. A change to the row layout shifts what is read, and a rank
		// among the last three texts would index past the list.
		List<String> texts = Menu.texts(game), points = new ArrayList<>();
		for (int i = 0; i < texts.size(); i++)
			if (texts.get(i).matches("\\*?\\d+\\."))
				points.add(texts.get(i + 3));
		return points;
	}

	/**
	 * Round is fixed at 2, the value the best-round check expects back.
	 */
	static GameRecord record(long timestamp, int level, int score) {
		GameRecord record = new GameRecord();
		record.timestamp = timestamp;
		record.level = level;
		record.score = score;
		record.round = 2;
		return record;
	}

	/** Launches on the database file an older version left with one highscore row: its points, difficulty, level. */
	static List<Integer> upgraded(int version, String highscoreColumns, String extrasColumns, String row) {
		// Writes the SNOWBALLFIGHT database in an older layout before any launch, and setVersion
		// stores the schema version the game finds on its first open.
		File file = RuntimeEnvironment.getApplication().getDatabasePath("SNOWBALLFIGHT");
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE localhighscore (" + highscoreColumns + ")");
		db.execSQL("CREATE TABLE extras (" + extrasColumns + ")");
		db.execSQL("INSERT INTO localhighscore VALUES (" + row + ")");
		db.setVersion(version);
		db.close();
		// Returns the first loaded record's score, round and level, in that order, for the tests
		// to compare.
		GameRecord record = Menu.launch().gameData.records.get(0);
		return Arrays.asList(record.score, record.round, record.level);
	}

	@Test
	public void aDatabaseWhoseLevelIdHeldTheDifficultyIsUpgradedToLevelOne() {
		// In version 10 the level_id column held what is now the round: the row 1001, 40, 7, 0
		// comes back as score 40, round 7, level 1.
		assertEquals(Arrays.asList(40, 7, 1), upgraded(10, "timestamp INTEGER PRIMARY KEY, points INTEGER, level_id INTEGER, alreadysubmitted INTEGER",
				"title TEXT PRIMARY KEY", "1001, 40, 7, 0"));
	}

	@Test
	public void aDatabaseOfThePreviousVersionKeepsDifficultyAndLevel() {
		// Version 18 has separate columns: points 25, level_difficulty 5 and level_id 3 come back
		// as score 25, round 5, level 3.
		assertEquals(Arrays.asList(25, 5, 3), upgraded(18, "timestamp INTEGER PRIMARY KEY, points INTEGER, level_difficulty INTEGER, alreadysubmitted INTEGER, level_id INTEGER",
				"title TEXT PRIMARY KEY, numberOfUnlocks INTEGER", "1002, 25, 5, 0, 3"));
	}

	@Test
	public void aRecordOfALevelAboveThreeIsReadAtTheNextStart() {
		// A level 4 record saved in one launch is read in a fresh launch, which gives best score
		// 35 and best round 2.
		Menu.launch().settings.saveHighScores(new LinkedList<>(Arrays.asList(record(3001, 4, 35))));
		FullscreenActivity again = Menu.launch();
		assertEquals(35, again.gameData.getBestScores(4));
		assertEquals(2, again.gameData.getBestRound(4));
	}

	@Test
	public void theLevelSelectorsShowTheBestFiveAndAGameJustEndedIsMarked() {
		FullscreenActivity game = Menu.launch();
		LinkedList<GameRecord> stored = new LinkedList<>();
		// Seven level 1 records score 10 to 70, and two level 3 records score 15 and 25, nine in
		// all.
		for (int i = 1; i <= 7; i++)
			stored.add(record(1000 + i, 1, i * 10));
		stored.add(record(2001, 3, 15));
		stored.add(record(2002, 3, 25));
		game.settings.saveHighScores(stored);

		Menu.tap(game, "highscoresButton");
		assertEquals(5, game.gameState);
		assertEquals(9, game.gameData.records.size());
		// each level's leading entries give its best values, the river's below the icefield's too
		assertEquals(25, game.gameData.getBestScores(3));
		// Of the seven level 1 scores only the top five, 70 down to 30, are drawn, and the screen
		// opens on that level's list.
		assertEquals(Arrays.asList("70", "60", "50", "40", "30"), points(game));
		Menu.tap(game, "highscoreView", "forestElement");
		// The forest has no records, so no rows are drawn and the no-highscores text shows
		// instead.
		assertEquals(Arrays.asList(), points(game));
		assertTrue(Menu.texts(game).contains(game.getString(R.string.nohighscoresavailable)));
		Menu.tap(game, "highscoreView", "riverElement");
		// The river's two scores are drawn highest first.
		assertEquals(Arrays.asList("25", "15"), points(game));
		Menu.tap(game, "highscoreView", "icefieldElement");
		assertEquals(Arrays.asList("70", "60", "50", "40", "30"), points(game));

		Menu.tap(game, "backButton");
		Menu.tap(game, "startButton");
		Menu.tap(game, "singlePlayerButton");
		Menu.tap(game, "icefieldLevel");
		// Adds 45 points to the running icefield round, so ending the game stores a new level 1
		// record and returns to the highscore screen in state 5.
		game.playerField.multiplayer.level.addScore(45);
		game.endGame();
		Menu.settle();
		assertEquals(5, game.gameState);
		// 45 falls between 50 and 40 and pushes 30 out of the top five, and it is the only row
		// drawn red.
		assertEquals(Arrays.asList("70", "60", "50", "*45", "40"), points(game));
		// All ten records stay saved, including those outside the top five.
		assertEquals(10, game.settings.loadHighScores().size());
	}
}
