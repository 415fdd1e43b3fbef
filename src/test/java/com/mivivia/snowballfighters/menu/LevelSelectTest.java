/*
 * Checks the single-player level cards. The unlocked icefield starts a round at once. The locked
 * forest opens a purchase that succeeds only with enough coins, and then unlocks its card both on
 * the level screen and on the highscore screen.
 */
package com.mivivia.snowballfighters.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The level cards start an unlocked level and sell a locked one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelSelectTest {

	@After
	public void close() {
		Menu.close();
	}

	/**
	 * Reaches the level selection by way of the mode selection, the path a player taps.
	 */
	static FullscreenActivity toLevels() {
		FullscreenActivity game = Menu.launch();
		Menu.tap(game, "startButton");
		Menu.tap(game, "singlePlayerButton");
		return game;
	}

	@Test
	public void theUnlockedIcefieldStartsTheGame() {
		FullscreenActivity game = toLevels();
		Menu.tap(game, "icefieldLevel");
		assertEquals(7, game.gameState);
		assertEquals(1, game.playerField.multiplayer.mode);
	}

	@Test
	public void aLockedLevelIsBoughtWithEnoughCoinsOnly() {
		FullscreenActivity game = toLevels();
		// With 30 coins, confirming the buy leads to a second dialog whose message contains 20,
		// the 50-coin price less the 30 held, and the forest stays locked and unsaved.
		game.gameData.coins = 30;
		Menu.tap(game, "forestLevel");
		Menu.press(R.id.dialogbuttonyes);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogmessage)).getText().toString()
				.contains("20"));
		Menu.press(R.id.dialogbuttonyes);
		assertTrue((Boolean) Menu.part(game, "forestLevel", "locked"));
		assertFalse(game.settings.loadLevels().contains(2));

		// With 100 coins the purchase goes through: 100 - 50 leaves 50, which is saved as well,
		// and level 2 joins the stored unlocked levels.
		game.gameData.coins = 100;
		Menu.tap(game, "forestLevel");
		Menu.press(R.id.dialogbuttonyes);
		assertFalse((Boolean) Menu.part(game, "forestLevel", "locked"));
		assertTrue(game.settings.loadLevels().contains(2));
		assertEquals(50, game.gameData.coins);
		assertEquals(50, game.settings.loadCoins());
		assertFalse((Boolean) Menu.part(game, "highscoreView", "forestElement", "locked"));
		Menu.press(R.id.dialogbuttonyes);

		// Once unlocked, tapping the card starts the game in state 7 with mode 2.
		Menu.tap(game, "forestLevel");
		assertEquals(7, game.gameState);
		assertEquals(2, game.playerField.multiplayer.mode);
	}
}
