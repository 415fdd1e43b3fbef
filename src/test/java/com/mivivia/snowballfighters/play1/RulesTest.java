/*
 * Sets up five edge cases of play by hand and checks the game's answer. Late levels are reached by
 * calling nextLevel eight times and then startNextLevel, which gives round 10 with the strong
 * opponent or, on the river, only rafts. Other tests move sprites with Play.stand, force an
 * opponent's walk, or resize the surface directly.
 */
package com.mivivia.snowballfighters.play1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.mivivia.snowballfighters.components.game.StatusBar;
import com.mivivia.snowballfighters.components.game.entities.ComputerOpponent;
import com.mivivia.snowballfighters.components.game.entities.FigureBox;
import com.mivivia.snowballfighters.components.game.entities.Snowman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Rules the play rests on: the river intro without walkers, a held figure that is hit, the strong opponent's armour,
 * a tree in a walker's way, a field that changes size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RulesTest {

	@Test
	public void aRiverLevelWithOnlyRaftsEndsItsIntro() {
		Play p = new Play().level(3).walkIn();
		// Round 1, eight nextLevel calls and then startNextLevel give round 10.
		for (int i = 1; i < 9; i++)
			p.gc.level.nextLevel();
		p.gc.startNextLevel();
		assertEquals(10, p.gc.level.getRoundCount());
		for (Snowman s : p.gc.snowballs)
			assertTrue(s.stopped);
		// walkIn must still end although no opponent walks.
		p.walkIn();
	}

	@Test
	public void aFigureHitWhileHeldLetsGoOfTheTouch() {
		Play p = new Play().level(1).walkIn();
		FigureBox f = p.gc.targets.get(0);
		Snowman o = p.gc.snowballs.get(0);
		f.lives = 1;
		o.stopped = true;
		Play.stand(f, o.posX + 82, o.posY + 27);
		// Holding the figure puts it in state 4 before the hit arrives.
		p.touch(MotionEvent.ACTION_DOWN, f.posX + f.image.getWidth() / 2, f.posY + f.image.getHeight() / 2);
		assertEquals(4, f.state);
		p.shotAt(o, f);
		assertEquals(7, f.state);
		p.touch(MotionEvent.ACTION_UP, 0, 0);
		// the HUD answers again
		p.tap((Rect) Play.get(StatusBar.class, "pauseRect"));
		assertTrue(p.gc.paused);
	}

	@Test
	public void theStrongOneIsOnlyFrozenByAWeakBall() {
		Play p = new Play().level(1).walkIn();
		for (int i = 1; i < 9; i++)
			p.gc.level.nextLevel();
		p.gc.startNextLevel();
		p.walkIn();
		p.holdOpponents();
		Snowman strong = p.gc.snowballs.get(0);
		assertTrue(strong instanceof ComputerOpponent);
		FigureBox f = p.gc.targets.get(0);
		// A 250 ms charge makes a weak ball: the opponent reaches state 9 and its armour count
		// stays at 10.
		p.throwAt(f, strong, 100, 250, () -> strong.state == 9);
		assertEquals(10, Play.get(strong, "hitsLeft"));
		// A 700 ms charge takes one off the armour, 10 to 9.
		p.throwAt(f, strong, 100, 700, () -> (Integer) Play.get(strong, "hitsLeft") == 9);
	}

	@Test
	public void aWalkerStopsAtTheTreeInItsWay() {
		Play p = new Play().level(2).walkIn();
		Snowman o = p.gc.snowballs.get(0);
		// the opponent picks a walk from the corner, down to the right and less than half as steep
		do {
			Play.stand(o, 0, 0);
			o.state = 0;
			// From state 0, chooseNextState draws a new state and target; the loop repeats until
			// it draws a walk (1) with the wanted slope.
			o.chooseNextState();
		} while (o.state != 1 || o.targetY <= 0 || o.targetX < 2 * o.targetY);
		// the same walk, from 40 px before a trunk to far beyond it
		Rect trunk = p.gc.trees.get(0).bodyBox;
		// The centre starts 40 px left of the trunk's centre and 40 * targetY / targetX px above
		// it; for a target of (200, 50) that is 10 px.
		Play.stand(o, trunk.centerX() - 40 - o.bounds.centerX(), trunk.centerY() - (int) (40f * o.targetY / o.targetX) - o.bounds.centerY());
		o.targetX = o.targetY = 10000;
		o.clampToTargets(p.gc.trees);
		assertTrue(trunk.contains(o.targetX, o.targetY));
	}

	@Test
	public void aFieldThatChangesSizeGetsABackgroundOfItsSize() {
		Play p = new Play().level(1).walkIn();
		RuntimeEnvironment.setQualifiers("w900dp-h500dp");
		// surfaceChanged is called directly with the new size, as the surface would report it.
		p.game.playerField.surfaceChanged(p.game.playerField.getHolder(), 0, 900, 500);
		Bitmap background = (Bitmap) Play.get(p.gc, "background");
		assertEquals(900, background.getWidth());
		assertEquals(500, background.getHeight());
	}
}
