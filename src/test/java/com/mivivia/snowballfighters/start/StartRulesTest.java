package com.mivivia.snowballfighters.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Faults in the rules the start rests on: the Back window, dialogs while paused, the rate-us limits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartRulesTest {

	@After
	public void close() {
		Game.close();
	}

	@Test
	public void backAfterTwoSecondsOnlyWarnsAgain() throws Exception {
		FullscreenActivity game = Game.still();
		game.onBackPressed();
		Thread.sleep(2100);
		game.onBackPressed();
		assertFalse(game.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void aMessageArrivingWhilePausedIsDropped() {
		ActivityController<FullscreenActivity> controller = Game.launch();
		controller.pause();
		controller.get().showMessageDialog("Connection lost", "The other player has gone.");
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void rateUsNeedsMoreThanThreeGamesAndStopsAfterThreePrompts() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putBoolean("migratedSharedPrefs", true).putInt("gamesPlayed", 3).commit();
		Game.still();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		prefs.edit().putInt("gamesPlayed", 9).putInt("numberOfRateMePopups", 3).commit();
		ActivityController<FullscreenActivity> controller = Game.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		controller.pause();
		assertTrue(prefs.getBoolean("hasRated", false));
	}
}
