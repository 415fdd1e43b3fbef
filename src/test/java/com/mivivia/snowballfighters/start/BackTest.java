package com.mivivia.snowballfighters.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The first Back shows the toast, a second within two seconds leaves, a later one warns again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BackTest {

	@After
	public void close() {
		Game.close();
	}

	@Test
	public void secondBackWithinTwoSecondsLeaves() throws Exception {
		FullscreenActivity game = Game.still();
		game.onBackPressed();
		assertEquals(game.getString(R.string.backpressmsg), ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
		// after two seconds it only warns again
		Thread.sleep(2100);
		game.onBackPressed();
		assertFalse(game.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}
}
