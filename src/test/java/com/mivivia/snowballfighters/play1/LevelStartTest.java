package com.mivivia.snowballfighters.play1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.mivivia.snowballfighters.components.game.entities.FigureBox;
import com.mivivia.snowballfighters.components.game.entities.Snowman;
import com.mivivia.snowballfighters.components.game.river.FlashingSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A level of each mode starts from its card, the figures walk in, then touches are taken. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelStartTest {

	/** Starts the mode's first level, checks the walk-in, then grabs a figure. */
	static Play walkIn(int mode) {
		Play p = new Play().level(mode);
		assertEquals(7, p.game.gameState);
		assertEquals(mode, p.gc.mode);
		assertTrue(p.gc.roundRunning);
		assertEquals(3, p.gc.targets.size());
		FigureBox first = p.gc.targets.get(0);
		// the figures come in from the bottom-right corner
		assertEquals(p.game.playerField.width - first.image.getWidth(), first.posX);
		// touches during the walk-in are not taken
		p.touch(MotionEvent.ACTION_DOWN, first.posX + 30, first.posY + 30);
		assertEquals(0, p.gc.touchCount);
		p.walkIn();
		for (FigureBox f : p.gc.targets)
			assertTrue(f.posX == f.targetX && f.posY == f.targetY);
		p.touch(MotionEvent.ACTION_DOWN, first.posX + 30, first.posY + 30);
		assertEquals(1, p.gc.touchCount);
		assertEquals(4, first.state);
		return p;
	}

	@Test
	public void icefield() {
		Play p = walkIn(1);
		assertEquals(3, p.gc.snowballs.size());
		// a frame of the running level, as the loop draws it: the opponents stand out from the background
		Bitmap shot = Bitmap.createBitmap(p.game.playerField.width, p.game.playerField.height, Bitmap.Config.ARGB_8888);
		p.game.playerField.render(new Canvas(shot));
		Bitmap background = (Bitmap) Play.get(p.gc, "background");
		for (Snowman s : p.gc.snowballs) {
			int x = s.posX + s.image.getWidth() / 2, y = s.posY + s.image.getHeight() / 2;
			assertNotEquals(background.getPixel(x, y), shot.getPixel(x, y));
		}
	}

	@Test
	public void forestWithTreesAndFog() {
		Play p = walkIn(2);
		assertEquals(6, p.gc.trees.size());
		FlashingSprite fog = (FlashingSprite) Play.get(p.gc, "spawner");
		// the fog's 6 s between tries is skipped: each tick is a try (25 %)
		assertTrue("the fog drifts in", p.until(() -> {
			fog.endTime = 0;
			return (Boolean) Play.get(fog, "active");
		}, 10000));
		// started again, as the level card does: still six trees
		p.gc.initMode(2);
		assertEquals(6, p.gc.trees.size());
	}

	@Test
	public void riverWithRafts() {
		Play p = walkIn(3);
		Object river = Play.get(p.gc, "raftManager");
		Object[] rafts = (Object[]) Play.get(river, "rafts");
		assertTrue(rafts.length >= 1);
		int riders = 0;
		for (Snowman s : p.gc.snowballs)
			if (s.stopped)
				riders++;
		assertEquals(2 * rafts.length, riders);
		assertFalse(p.gc.roundRunning);
	}
}
