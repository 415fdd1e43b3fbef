/*
 * Checks the pause, resume and restart path of the game activity. The test changes a setting and
 * two counters and sets the rated flag through the about dialog's rate-us button. It then pauses,
 * reads what was written to shared preferences, and resumes. Last, it destroys the activity and
 * starts a fresh one to see the same values loaded back.
 */
package com.mivivia.snowballfighters.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import app.snowball.extras.GameGlobals;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Pause stops the loop and saves; resume restarts it; a new start reads it all back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PauseResumeTest {

	@After
	public void close() {
		Game.close();
	}

	@Test
	public void pauseSavesWhatANewStartReadsBack() {
		// Collects every MediaPlayer created, so the last one in the list is the one checked for
		// playing.
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<FullscreenActivity> controller = Game.launch();
		FullscreenActivity game = controller.get();
		Game.tapTopBar(game, Game.SOUND);
		// The counters are raised on gameData directly, with no play; pausing must still save
		// them.
		game.gameData.snowballsThrown += 12;
		game.gameData.totalOpponentKOs += 3;
		// rated from the about dialog: the flag must survive the save on pause
		Game.tapTopBar(game, Game.MORE);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.dialogbuttonRateUs).performClick();

		// Pausing ends the draw thread, stops the music and writes the settings and counters to
		// preferences.
		controller.pause();
		assertNull(game.playerField.drawThread);
		assertFalse(players.get(players.size() - 1).isPlaying());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
		assertFalse(prefs.getBoolean("soundon", true));
		assertEquals(12, prefs.getInt("totalSnowballsThrown", 0));
		assertTrue(prefs.getBoolean("hasRated", false));
		controller.resume();
		assertNotNull(game.playerField.drawThread);
		assertTrue(players.get(players.size() - 1).isPlaying());
		assertFalse(game.gameData.soundOn);
		assertTrue(game.gameData.hasRated);

		// leaving releases the sound pool, so the next activity goes back to the launcher
		controller.pause().stop().destroy();
		assertNull(GameGlobals.soundPool);
		// Android runs no more of the lifecycle of an activity that finishes in onCreate
		FullscreenActivity orphan = Robolectric.buildActivity(FullscreenActivity.class).create().get();
		// Started directly, without the splash screen first, the activity finishes at once and
		// starts SplashActivity instead.
		assertTrue(orphan.isFinishing());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(orphan).getNextStartedActivity().getComponent().getClassName());

		// A fresh start loads the values saved on pause, including the 3 opponent KOs that were
		// never checked in preferences.
		FullscreenActivity again = Game.still();
		assertFalse(again.gameData.soundOn);
		assertEquals(12, again.gameData.snowballsThrown);
		assertEquals(3, again.gameData.totalOpponentKOs);
		assertTrue(again.gameData.hasRated);
	}
}
