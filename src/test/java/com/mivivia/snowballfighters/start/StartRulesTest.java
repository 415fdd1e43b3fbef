/*
 * Checks that a message dialog asked for while the game activity is paused is not shown: after
 * launch and pause, showMessageDialog leaves no dialog behind.
 */
package com.mivivia.snowballfighters.start;

import static org.junit.Assert.assertNull;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Faults in the rules the start rests on: dialogs while paused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartRulesTest {

	@After
	public void close() {
		Game.close();
	}

	@Test
	public void aMessageArrivingWhilePausedIsDropped() {
		ActivityController<FullscreenActivity> controller = Game.launch();
		controller.pause();
		controller.get().showMessageDialog("Connection lost", "The other player has gone.");
		// A null latest dialog means no dialog of any kind was shown during this test.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
