/*
 * Runs the launch as the launcher does: building SplashActivity fills GameGlobals, finishes it and
 * starts FullscreenActivity, which the test then builds from that intent. The game is checked on
 * its main menu, with its sound pool and its draw thread, which keeps the snowfall moving until
 * stopThread is called.
 */
package com.mivivia.snowballfighters.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.snowball.extras.GameGlobals;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher fills the globals and starts the game on the main menu, whose loop ticks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LaunchTest {

	@Test
	public void splashFillsTheGlobalsAndTheMenuLoopTicks() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(GameGlobals.database);
		assertNotNull(GameGlobals.gameData);
		assertNotNull(GameGlobals.spriteCache);
		assertNotNull(GameGlobals.typeface);
		// Sound ids 0 through 14 must each be loaded.
		for (int id = 0; id <= 14; id++) {
			assertNotNull("sound " + id, GameGlobals.soundIds.get(id));
		}
		// The splash finishes itself once it has started the game.
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(FullscreenActivity.class.getName(), next.getComponent().getClassName());

		FullscreenActivity game = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get();
		assertSame(game.findViewById(R.id.playerfield), game.playerField);
		assertSame(GameGlobals.gameData, game.gameData);
		assertEquals(0, game.gameState);
		assertFalse(game.isFinishing());
		// the last of the sounds played in a round (water splash) is loaded under its id
		game.playSound(14);
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.watersplash));

		// the draw thread ticks the menu: processQueue lets the snow fall
		List<Float> before = Game.flakes(game);
		assertFalse(before.isEmpty());
		// Real time, since the draw thread runs on its own.
		Thread.sleep(300);
		assertNotEquals(before, Game.flakes(game));
		// After stopThread, 100 ms let a pass still running end; two snapshots 100 ms apart must
		// then match.
		game.playerField.stopThread();
		Thread.sleep(100);
		List<Float> stopped = Game.flakes(game);
		Thread.sleep(100);
		assertEquals(stopped, Game.flakes(game));
	}
}
