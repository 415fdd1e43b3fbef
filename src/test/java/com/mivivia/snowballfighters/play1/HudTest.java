/*
 * Plays level 1 through Play and taps the HUD rectangles read by name from StatusBar through
 * Play.get. Pause must hold the updates so that a snowball stays put over 20 ticks, and the menu's
 * forwardRect resumes the round. The sound rectangle toggles gameData.soundOn, and the exit
 * rectangle opens the terminate dialog, where no keeps the game going and yes ends it.
 */
package com.mivivia.snowballfighters.play1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.components.game.StatusBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The HUD's pause and resume, sound off and on, and exit with its question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HudTest {

	@Test
	public void pauseSoundAndExit() {
		Play p = new Play().level(1).walkIn();
		p.tap((Rect) Play.get(StatusBar.class, "pauseRect"));
		assertTrue(p.gc.paused);
		assertTrue("updates held", p.held());
		// After fadeTo(2) the first snowball's x is taken; 20 ticks later it must be unchanged,
		// which shows the updates really are held.
		p.fadeTo(2);
		int x = p.gc.snowballs.get(0).posX;
		p.tick(20);
		assertEquals(x, p.gc.snowballs.get(0).posX);
		// forwardRect on the pause menu resumes: overlay 0, neither paused nor held, and the HUD
		// visible again.
		p.tap((Rect) Play.get(p.gc.menu, "forwardRect"));
		assertEquals(0, p.overlay());
		assertFalse(p.gc.paused);
		assertFalse(p.held());
		assertTrue(p.gc.hud.visible);

		Rect sound = (Rect) Play.get(StatusBar.class, "soundRect");
		// Two taps on the same rectangle bring soundOn back to true, so each tap flips it.
		p.tap(sound);
		assertFalse(p.game.gameData.soundOn);
		p.tap(sound);
		assertTrue(p.game.gameData.soundOn);

		// exit asks first: no plays on, yes ends the game
		Rect exit = (Rect) Play.get(StatusBar.class, "exitRect");
		p.tap(exit);
		assertEquals(p.game.getString(R.string.terminatedialog_header),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogheader)).getText().toString());
		p.press(R.id.dialogbuttonno);
		assertEquals(7, p.game.gameState);
		p.tap(exit);
		p.press(R.id.dialogbuttonyes);
		// Yes ends the game: gameState becomes 5, the value tapping highscoresButton gives in
		// AchievementsTest.
		assertEquals(5, p.game.gameState);
	}
}
