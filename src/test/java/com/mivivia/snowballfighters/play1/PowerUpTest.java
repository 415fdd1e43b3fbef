/*
 * Checks that a dropped item is drawn on screen and that tapping it takes effect, for three kinds
 * in turn. The random drop is bypassed: drop builds the item beside the KO'd opponent and sets its
 * kind and the opponent's powerUp field by reflection. Each kind is then rendered, found by its
 * centre pixel, tapped and checked against coins, a figure's lives or the figure count.
 */
package com.mivivia.snowballfighters.play1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.mivivia.snowballfighters.components.game.PowerUp;
import com.mivivia.snowballfighters.components.game.entities.FigureBox;
import com.mivivia.snowballfighters.components.game.entities.Snowman;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An item dropped by a KO'd opponent shows at its feet and, tapped, takes effect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PowerUpTest {

	/** The drop is a chance (15 %): the test drops the item of the given kind as the KO would. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static PowerUp drop(Play p, Snowman o, String kind) throws Exception {
		PowerUp item = new PowerUp(p.game, p.game.playerField, o.posX + 40, o.posY + 50);
		Field type = PowerUp.class.getDeclaredField("type");
		type.setAccessible(true);
		// The raw Enum cast lets the field's own enum type resolve the name; a name it lacks
		// throws IllegalArgumentException.
		type.set(item, Enum.valueOf((Class<Enum>) type.getType(), kind));
		Field held = Snowman.class.getDeclaredField("powerUp");
		held.setAccessible(true);
		// Attached to the opponent, as the KO would leave it.
		held.set(o, item);
		return item;
	}

	@Test
	public void coinsHealAndReinforcement() throws Exception {
		Play p = new Play().level(1).walkIn();
		p.holdOpponents();
		FigureBox f = p.gc.targets.get(0);
		Snowman o = p.gc.snowballs.get(0);
		p.knockOut(f, o);
		for (String kind : new String[] {"FIVECOINS", "HEAL", "REINFORCEMENT"}) {
			PowerUp item = drop(p, o, kind);
			p.tick(1);
			Rect at = new Rect(item.bounds);
			Bitmap icon = (Bitmap) Play.get(item, "bitmap");
			// The icon's centre pixel must match the screen at the item's centre, so the item is
			// drawn on top there.
			assertEquals(kind + " shows", icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2), p.screen.getPixel(at.centerX(), at.centerY()));
			int coins = p.game.gameData.coins, figures = p.gc.targets.size();
			if (kind.equals("HEAL"))
				p.gc.targets.get(1).lives = 1;
			p.tap(at.centerX(), at.centerY());
			p.tick(2);
			if (kind.equals("FIVECOINS")) {
				assertEquals(coins + 2, p.game.gameData.coins);
				assertEquals(coins + 2, p.game.settings.loadCoins());
				// the item is spent: tapped again, it pays nothing more
				p.tap(at.centerX(), at.centerY());
				assertEquals(coins + 2, p.game.gameData.coins);
			} else if (kind.equals("HEAL")) {
				assertEquals(3, p.gc.targets.get(1).lives);
			} else {
				assertEquals(figures + 1, p.gc.targets.size());
				assertEquals(4, p.gc.level.hitsLeft);
			}
		}
	}
}
