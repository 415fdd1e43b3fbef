/*
 * Tests a player's throw and the opponents' throws through Play's touch and wait helpers. A
 * charged miss is checked for its power, its splash image and where it lands; three hits on one
 * opponent stun, stun and KO it and update score and counters. Then a normal, a strong level-10
 * and a dark forest opponent each hit a figure. Opponents are held still first where the figure's
 * throws must find them.
 */
package com.mivivia.snowballfighters.play1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mivivia.snowballfighters.activity.ImageIndices;
import com.mivivia.snowballfighters.components.game.Snowball;
import com.mivivia.snowballfighters.components.game.entities.ComputerOpponent;
import com.mivivia.snowballfighters.components.game.entities.FigureBox;
import com.mivivia.snowballfighters.components.game.entities.Snowman;
import com.mivivia.snowballfighters.components.game.entities.SnowmanEnemy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Throws by touch, hits, KOs and splashes; the opponents of each kind throw back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ThrowTest {

	@Test
	public void aMissFliesAsFarAsChargedAndSplashes() {
		Play p = new Play().level(1).walkIn();
		p.holdOpponents();
		FigureBox f = p.gc.targets.get(0);
		int x = f.posX, y = f.posY;
		Snowball ball = p.throwFrom(f, 400);
		assertNotNull(ball);
		assertEquals(0, f.state);
		// A 400 ms charge gives a power strictly between 0.3 and 0.9.
		assertTrue(ball.power > 0.3f && ball.power < 0.9f);
		assertTrue(p.until(() -> !ball.launched, 5000));
		// launched false with done false means the ball landed without a hit.
		assertFalse(ball.done);
		assertEquals(ImageIndices.SNOWBALL_MISS, Play.get(ball, "imageIndex"));
		// about throwRange * power up and to the left, half as steep
		int reach = (int) (p.game.throwRange * ball.power);
		// With throwRange 500 and power 0.6, say, reach is 300: the ball lands near (x - 300, y -
		// 150), within 15 and 10 px.
		assertEquals(x - reach, (Integer) Play.get(ball, "originX"), 15);
		assertEquals(y - reach / 2, (Integer) Play.get(ball, "originY"), 10);
		assertTrue(p.until(() -> !f.effects.contains(ball), 3000));
	}

	@Test
	public void hitsStunAndTheThirdKnocksOut() {
		Play p = new Play().level(1).walkIn();
		p.holdOpponents();
		FigureBox f = p.gc.targets.get(0);
		Snowman o = p.gc.snowballs.get(0);
		for (int hit = 1; hit <= 3; hit++) {
			// Hit 1 leaves 2 lives, hit 2 leaves one, hit 3 none.
			int lives = 3 - hit;
			p.throwAt(f, o, 150, 500, () -> o.lives == lives);
			if (hit < 3)
				assertEquals(6, o.state);
		}
		assertEquals(7, o.state);
		assertEquals("100", p.gc.level.displayScore);
		assertEquals(2, p.gc.level.getOpponentsLeft());
		assertEquals(1, p.game.gameData.totalOpponentKOs);
		assertEquals(3, p.game.gameData.hits);
	}

	@Test
	public void opponentsOfEachKindWalkInGatherAndHitBack() {
		Play p = new Play().level(1);
		Snowman normal = p.gc.snowballs.get(0);
		// State 1 before the walk-in: the opponent is still walking in.
		assertEquals(1, normal.state);
		p.walkIn();
		assertTrue(normal.posX != 0 || normal.posY != 0);
		FigureBox f = p.gc.targets.get(0);
		assertTrue("a hit", p.shotAt(normal, f).done);
		assertTrue(f.lives < 3);
		assertEquals(6, f.state);

		// level 10 holds one strong opponent, whose ball takes two lives
		for (int i = 1; i < 9; i++)
			p.gc.level.nextLevel();
		p.gc.startNextLevel();
		assertEquals(10, p.gc.level.getRoundCount());
		Snowman strong = p.gc.snowballs.get(0);
		assertTrue(strong instanceof ComputerOpponent);
		p.walkIn();
		f = p.gc.targets.get(0);
		assertTrue("a hit", p.shotAt(strong, f).done);
		assertEquals(1, f.lives);

		// forest levels mix in dark ones (15 % each): start again until one comes
		Play q = new Play().level(2);
		Snowman dark = null;
		// At most 40 restarts of the forest level, each drawing new opponents.
		for (int i = 0; i < 40 && dark == null; i++) {
			for (Snowman s : q.gc.snowballs)
				if (s instanceof SnowmanEnemy)
					dark = s;
			if (dark == null)
				q.gc.initMode(2);
		}
		assertNotNull(dark);
		q.walkIn();
		// a spot where no tree stands in its line
		Play.stand(dark, q.game.playerField.width / 4, 40);
		FigureBox g = q.gc.targets.get(0);
		assertTrue("a hit", q.shotAt(dark, g).done);
		assertTrue(g.lives < 3);
	}
}
