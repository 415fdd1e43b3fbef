package com.mivivia.snowballfighters.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.snowball.extras.GameGlobals;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: pause stops the loop and saves; resume restarts it; a new start reads it all back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PauseResumeTest {

	@Test
	public void pauseSavesWhatANewStartReadsBack() {
		ActivityController<FullscreenActivity> controller = Game.launch();
		FullscreenActivity game = controller.get();
		Game.tapTopBar(game, Game.SOUND);
		game.gameData.snowballsThrown += 12;
		game.gameData.totalOpponentKOs += 3;
		// rated from the about dialog: the flag must survive the save on pause
		Game.tapTopBar(game, Game.MORE);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.dialogbuttonRateUs).performClick();

		controller.pause();
		assertNull(game.playerField.drawThread);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
		assertFalse(prefs.getBoolean("soundon", true));
		assertEquals(12, prefs.getInt("totalSnowballsThrown", 0));
		assertTrue(prefs.getBoolean("hasRated", false));
		controller.resume();
		assertNotNull(game.playerField.drawThread);
		assertFalse(game.gameData.soundOn);
		assertTrue(game.gameData.hasRated);

		// leaving releases the sound pool, so the next activity goes back to the launcher
		controller.pause().stop().destroy();
		assertNull(GameGlobals.soundPool);
		// Android runs no more of the lifecycle of an activity that finishes in onCreate
		FullscreenActivity orphan = Robolectric.buildActivity(FullscreenActivity.class).create().get();
		assertTrue(orphan.isFinishing());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(orphan).getNextStartedActivity().getComponent().getClassName());

		FullscreenActivity again = Game.still();
		assertFalse(again.gameData.soundOn);
		assertEquals(12, again.gameData.snowballsThrown);
		assertEquals(3, again.gameData.totalOpponentKOs);
		assertTrue(again.gameData.hasRated);
	}
}
