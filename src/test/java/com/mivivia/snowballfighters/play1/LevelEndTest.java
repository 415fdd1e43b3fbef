/*
 * Plays a single-player icefield level to both of its ends through Play's ticks and touches. One
 * test KOs every opponent, checks the round-1 coin reward in memory and in settings, then taps
 * forward into round 2 and its walk-in. The other KOs one opponent, downs each figure from its
 * last life, taps back from the game-over screen and polls settings for the single highscore
 * record.
 */
package com.mivivia.snowballfighters.play1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.components.game.entities.FigureBox;

import app.snowball.data.GameRecord;
import app.snowball.data.RoundTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The level won (result, coins, next level) and the game lost (result, record, highscores). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelEndTest {

	@Test
	public void levelCompletePaysCoinsAndGoesOn() {
		Play p = new Play().level(1).walkIn();
		// Stopped opponents stay where Play's throws stand them, so each throw finds its target.
		p.holdOpponents();
		int coins = p.game.gameData.coins;
		p.winLevel();
		int reward = RoundTracker.getCoinReward(1);
		assertEquals(coins + reward, p.game.gameData.coins);
		// loadCoins shows the reward was written to settings, not only added in memory.
		assertEquals(coins + reward, p.game.settings.loadCoins());
		// 100 a KO, 50 for each figure standing
		assertEquals(450, p.gc.level.getScore());

		p.tap((Rect) Play.get(p.gc.menu, "forwardRect"));
		// 0 is none of the overlay screens, so the level-complete screen has closed.
		assertEquals(0, p.overlay());
		assertEquals(2, p.gc.level.getRoundCount());
		assertEquals(RoundTracker.getCoinReward(2), p.gc.snowballs.size());
		assertEquals(7, p.game.gameState);
		p.walkIn();
	}

	@Test
	public void gameOverRecordsTheGameInTheHighscores() {
		Play p = new Play().level(1).walkIn();
		p.holdOpponents();
		int played = p.game.gameData.gamesPlayed;
		p.knockOut(p.gc.targets.get(0), p.gc.snowballs.get(0));
		// each figure, down to its last life, is hit once more
		for (int i = 0; i < 3; i++) {
			FigureBox f = p.gc.targets.get(i);
			f.lives = 1;
			// Opponent 0 is down, so opponents 1, 2 and 1 throw in turn.
			p.shotAt(p.gc.snowballs.get(1 + i % 2), f);
			assertEquals(7, f.state);
		}
		assertEquals(0, p.gc.level.getHitsLeft());
		p.fadeTo(5);
		assertEquals(p.game.getString(R.string.newhighscore), Play.get(p.gc.menu, "highScoreText"));

		p.tap((Rect) Play.get(p.gc.menu, "backRect"));
		assertEquals(5, p.game.gameState);
		assertEquals(played + 1, p.game.gameData.gamesPlayed);
		// the record is stored by an AsyncTask on its own thread
		assertTrue(p.until(() -> p.game.settings.loadHighScores().size() == 1, 3000));
		GameRecord r = p.game.settings.loadHighScores().get(0);
		// 100 is the single KO, with no figure left standing to add to it.
		assertEquals(100, r.score);
		assertEquals(1, r.level);
		assertEquals(1, r.round);
		assertEquals(100, p.game.gameData.records.get(0).score);
	}
}
