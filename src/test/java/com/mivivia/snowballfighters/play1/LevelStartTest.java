package com.mivivia.snowballfighters.play1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.mivivia.snowballfighters.components.game.entities.FigureBox;
import com.mivivia.snowballfighters.components.game.entities.Snowman;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: a level of each mode starts from its card, the figures walk in, then touches are taken. */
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
	public void icefield() throws Exception {
		Play p = walkIn(1);
		assertEquals(3, p.gc.snowballs.size());
		// a frame of the running level, as the loop draws it
		Bitmap shot = Bitmap.createBitmap(p.game.playerField.width, p.game.playerField.height, Bitmap.Config.ARGB_8888);
		p.game.playerField.render(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(new File("target/level.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Snowman s = p.gc.snowballs.get(0);
		assertTrue(shot.getPixel(s.posX + s.image.getWidth() / 2, s.posY + s.image.getHeight() / 2) != 0);
	}

	@Test
	public void forestWithTreesAndFog() {
		Play p = walkIn(2);
		assertEquals(6, p.gc.iceWalls.size());
		boolean fog = false;
		for (int i = 0; i < 1500 && !fog; i++) {
			p.tick(1);
			fog = (Boolean) Play.get(Play.get(p.gc, "spawner"), "active");
		}
		assertTrue("the fog drifts in", fog);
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
