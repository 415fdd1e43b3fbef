/*
 * Toggles music, sound, vibration and snow off and on by tapping the menu's top bar and the More
 * list's entry 1. Each toggle is checked through both its gameData flag and its effect: the music
 * player's state, the sounds the shadow sound pool records, the vibrator's last duration and the
 * drawn snowflakes.
 */
package com.mivivia.snowballfighters.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Music, sound and vibration on the menu's top bar, snow in the More dialog, by touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TogglesTest {

	@After
	public void close() {
		Game.close();
	}

	@Test
	public void theFourTogglesSwitchOffAndOnAgain() {
		List<MediaPlayer> players = new ArrayList<>();
		// Each new MediaPlayer is recorded; the last one is the music that must be playing at
		// start.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		FullscreenActivity game = Game.still();
		assertTrue(players.get(players.size() - 1).isPlaying());

		Game.tapTopBar(game, Game.MUSIC);
		assertFalse(game.gameData.musicOn);
		assertFalse(players.get(players.size() - 1).isPlaying());
		Game.tapTopBar(game, Game.MUSIC);
		assertTrue(game.gameData.musicOn);
		assertTrue(players.get(players.size() - 1).isPlaying());

		Game.tapTopBar(game, Game.SOUND);
		assertFalse(game.gameData.soundOn);
		// Clears the record first, so a swoosh found afterwards could only come from playSound(1)
		// while sound is off.
		shadowOf(game.soundPool).clearPlayed();
		game.playSound(1);
		assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.swoosh));
		Game.tapTopBar(game, Game.SOUND);
		assertTrue(game.gameData.soundOn);
		// Turning sound back on plays the click sound itself.
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.click));

		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		Game.tapTopBar(game, Game.VIBRATE);
		assertFalse(game.gameData.vibrateOn);
		Game.tapTopBar(game, Game.VIBRATE);
		assertTrue(game.gameData.vibrateOn);
		// Switching vibration on buzzes for 100 ms.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());

		assertFalse(Game.flakes(game).isEmpty());
		Game.tapTopBar(game, Game.MORE);
		// Entry 1 of the More list switches snow off and clears the flakes at once.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertFalse(game.gameData.snowOn);
		assertTrue(Game.flakes(game).isEmpty());
		Game.tapTopBar(game, Game.MORE);
		AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
		// The entry keeps the same label whether snow is on or off.
		assertEquals(game.getString(R.string.Snow_on_off), more.getListView().getAdapter().getItem(1));
		shadowOf(more).clickOnItem(1);
		assertTrue(game.gameData.snowOn);
		assertFalse(Game.flakes(game).isEmpty());
	}
}
