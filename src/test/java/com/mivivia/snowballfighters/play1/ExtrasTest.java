package com.mivivia.snowballfighters.play1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.components.game.StrongSnowball;
import com.mivivia.snowballfighters.components.game.entities.FigureBox;
import com.mivivia.snowballfighters.components.game.entities.Snowman;
import com.mivivia.snowballfighters.components.game.river.ObstacleSprite;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The owned extras show on the extras overlay, and each used in a round does what it says. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ExtrasTest {
	static final String[] OWNED = {null, "Firerate", "Powerball", "Icewall", "Reinforcement", "Invincibility", null, null,
			"Slow Motion", "Phantom", "Freeze", "Heal"};

	Play p;

	void use(int icon) {
		p.game.findViewById(icon).performClick();
		p.tick(1);
	}

	@Test
	public void eachExtraDoesWhatItSays() {
		p = new Play();
		for (int id = 0; id < OWNED.length; id++)
			if (OWNED[id] != null)
				p.game.gameData.addExtra(id, OWNED[id]);
		p.level(1).walkIn();
		p.holdOpponents();
		View overlay = p.game.findViewById(R.id.extraOverlay);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		p.game.findViewById(R.id.button).performClick();
		for (int icon : new int[] {R.id.extraicewallol, R.id.extrapowerballol, R.id.extrafirerateol, R.id.extrareinforceol,
				R.id.extrainvicibility, R.id.extrafreezeol, R.id.extraslowmool, R.id.extraphantom, R.id.extraheal})
			assertEquals(View.VISIBLE, p.game.findViewById(icon).getVisibility());
		FigureBox f = p.gc.targets.get(0), g = p.gc.targets.get(1);
		Snowman o = p.gc.snowballs.get(0);

		// heal: the lives come back
		p.shotAt(o, g);
		assertTrue(g.lives < 3);
		use(R.id.extraheal);
		assertEquals(3, g.lives);
		assertEquals(7, p.game.gameState);
		assertEquals(0, p.overlay());
		// once a round: a second tap heals no more
		FigureBox h = p.gc.targets.get(2);
		h.lives = 2;
		use(R.id.extraheal);
		assertEquals(2, h.lives);

		// invincibility: hit, but no life lost; phantom: not hit at all
		use(R.id.extrainvicibility);
		assertTrue(p.shotAt(o, g).done);
		assertEquals(3, g.lives);
		// the stun passes: the opponents idle meanwhile, so no stray ball stuns it again
		for (Snowman s : p.gc.snowballs)
			if (s.state != 7)
				s.pauseFor(5000);
		assertTrue(p.until(() -> g.state == 0, 5000));
		use(R.id.extraphantom);
		assertFalse(p.shotAt(o, g).done);
		assertEquals(3, g.lives);
		assertEquals(0, g.state);

		// power ball: the throws are power balls
		use(R.id.extrapowerballol);
		assertTrue(p.throwFrom(f, 300) instanceof StrongSnowball);

		// fire rate: a held figure throws at full power on every touch event
		use(R.id.extrafirerateol);
		int x = f.posX + f.image.getWidth() / 2, y = f.posY + f.image.getHeight();
		int balls = f.effects.size();
		p.touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 0; i < 3; i++) {
			Play.sleep(320);
			p.touch(MotionEvent.ACTION_MOVE, x, y);
		}
		assertEquals(balls + 3, f.effects.size());
		assertEquals(1.0f * 1.4f, f.effects.get(balls).power, 0.01f);
		p.touch(MotionEvent.ACTION_UP, x, y);

		// reinforcement: a fourth figure walks in
		use(R.id.extrareinforceol);
		assertEquals(4, p.gc.targets.size());
		assertEquals(4, p.gc.level.hitsLeft);

		// freeze: the opponents stand still
		use(R.id.extrafreezeol);
		p.tick(2);
		for (Snowman s : p.gc.snowballs)
			assertTrue(s.active);

		// slow motion: a full update at most every 80 ms
		use(R.id.extraslowmool);
		Set<Object> passes = new HashSet<>();
		long start = Play.now();
		for (int i = 0; i < 20; i++) {
			p.tick(1);
			passes.add(Play.get(p.gc, "lastFullPassTime"));
		}
		assertTrue(passes.size() <= (Play.now() - start) / 80 + 2);

		// ice wall: placed where nothing stands; the place of a figure is refused
		use(R.id.extraicewallol);
		assertEquals(p.game.getString(R.string.place_icewall_on_field), ShadowToast.getTextOfLatestToast());
		ObstacleSprite wall = (ObstacleSprite) Play.get(p.gc, "aimer");
		assertNotNull(wall);
		int tx = 450, ty = 440;
		p.touch(MotionEvent.ACTION_DOWN, tx, ty);
		int gx = g.posX, gy = g.posY;
		Play.stand(g, wall.x + 50, wall.y + 3);
		p.touch(MotionEvent.ACTION_UP, tx, ty);
		assertEquals(p.game.getString(R.string.icewall_space_occupied), ShadowToast.getTextOfLatestToast());
		assertTrue((Boolean) Play.get(p.gc, "placingIceWall"));
		Play.stand(g, gx, gy);
		p.touch(MotionEvent.ACTION_DOWN, tx, ty);
		p.touch(MotionEvent.ACTION_UP, tx, ty);
		assertFalse((Boolean) Play.get(p.gc, "placingIceWall"));
		assertEquals(7, p.game.gameState);
	}

	/** The extras come back at the next level, Reinforcement aside: a level played frozen doesn't freeze the next one. */
	@Test
	public void extrasAreReArmedAtTheNextLevel() {
		p = new Play();
		p.game.gameData.addExtra(4, "Reinforcement");
		p.game.gameData.addExtra(10, "Freeze");
		p.level(1).walkIn();
		p.holdOpponents();
		p.game.findViewById(R.id.button).performClick();
		use(R.id.extrareinforceol);
		use(R.id.extrafreezeol);
		p.winLevel();
		p.tap((Rect) Play.get(p.gc.menu, "forwardRect"));
		assertEquals(2, p.gc.level.getRoundCount());
		p.walkIn();
		assertNotNull(p.throwFrom(p.gc.targets.get(0), 300));
		p.game.findViewById(R.id.button).performClick();
		use(R.id.extrafreezeol);
		p.tick(2);
		for (Snowman s : p.gc.snowballs)
			assertTrue(s.active);
		use(R.id.extrareinforceol);
		assertEquals(p.game.getString(R.string.extraonceperlevel), ShadowToast.getTextOfLatestToast());
	}
}
