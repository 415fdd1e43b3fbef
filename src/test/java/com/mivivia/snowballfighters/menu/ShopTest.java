/*
 * Checks the extras shop. An extra is bought only with enough coins and persists across a restart.
 * The colour configuration edits a figure and saves it. The life bonus adds one life to a figure
 * below five. toShop launches and opens the shop with a given coin count, and stored reads a
 * figure back from saved settings, so assertions check what was saved.
 */
package com.mivivia.snowballfighters.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import app.snowball.data.PlayerSlot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The extras shop: pages, buying an extra, the figures' colours and the life bonus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopTest {

	@After
	public void close() {
		Menu.close();
	}

	/**
	 * Coins are set after launch, overriding any loaded value, and before the shop opens.
	 */
	static FullscreenActivity toShop(int coins) {
		FullscreenActivity game = Menu.launch();
		game.gameData.coins = coins;
		Menu.tap(game, "shopButton");
		return game;
	}

	/**
	 * Returns null when no saved slot has the given id.
	 */
	static PlayerSlot stored(FullscreenActivity game, int id) {
		for (PlayerSlot slot : game.settings.loadPlayers())
			if (slot.id == id)
				return slot;
		return null;
	}

	@Test
	public void anExtraIsBoughtWithEnoughCoinsAndKeptAfterARestart() {
		FullscreenActivity game = toShop(100);
		// Item 1 is not bought with 100 coins: after both confirmations it stays inactive and the
		// coins are untouched.
		Menu.tap(game, "extrasMenu", "items", "1");
		Menu.press(R.id.dialogbuttonyes);
		Menu.press(R.id.dialogbuttonyes);
		assertNull(game.gameData.activeExtras.get(1));
		assertEquals(100, game.gameData.coins);

		// Item 4 sits on page 2, and buying it costs 40, leaving 60 both in memory and in saved
		// settings.
		Menu.tap(game, "extrasMenu", "nextButton");
		Menu.tap(game, "extrasMenu", "items", "4");
		assertEquals(2, Menu.part(game, "extrasMenu", "selectedIndex"));
		Menu.press(R.id.dialogbuttonyes);
		assertNotNull(game.gameData.activeExtras.get(4));
		assertEquals(60, game.gameData.coins);
		assertEquals(60, game.settings.loadCoins());
		Menu.press(R.id.dialogbuttonyes);

		// A second launch reads back the coins and the active extra, and the item is no longer
		// offered for sale.
		FullscreenActivity again = Menu.launch();
		assertEquals(60, again.gameData.coins);
		assertNotNull(again.gameData.activeExtras.get(4));
		assertFalse((Boolean) Menu.part(again, "extrasMenu", "items", "4", "unlockable"));
	}

	@Test
	public void colourConfigurationChangesAFigureAndSavesIt() {
		FullscreenActivity game = toShop(100);
		// Item 0 costs 25, taking 100 to 75, and opens the figure chooser in mode 1.
		Menu.tap(game, "extrasMenu", "items", "0");
		Menu.press(R.id.dialogbuttonyes);
		assertEquals(75, game.gameData.coins);
		assertTrue((Boolean) Menu.part(game, "extrasMenu", "figureChooser", "visible"));
		assertEquals(1, Menu.part(game, "extrasMenu", "figureChooser", "mode"));

		// Selecting the first figure highlights it, and choosing its first slot saves colour 0 for
		// figure 1 at once.
		Menu.tap(game, "extrasMenu", "figureChooser", "items", "0");
		assertTrue((Boolean) Menu.part(game, "extrasMenu", "figureChooser", "items", "0", "highlighted"));
		Menu.tap(game, "extrasMenu", "figureChooser", "items", "0", "slots", "0");
		assertEquals(0, stored(game, 1).color);
		// Leaving through the exit area hides the chooser and costs no further coins.
		Menu.tap(game, "extrasMenu", "figureChooser", "exitBounds");
		assertFalse((Boolean) Menu.part(game, "extrasMenu", "figureChooser", "visible"));
		assertEquals(75, game.gameData.coins);
	}

	@Test
	public void theLifeBonusAddsOneLifeUpToFiveForOnePrice() {
		FullscreenActivity game = toShop(100);
		// Puts every player into playerSlots by id, so that figure 1 can be set to five lives
		// before the bonus is bought.
		for (PlayerSlot slot : game.gameData.getPlayers())
			game.gameData.playerSlots.put(slot.id, slot);
		game.gameData.playerSlots.get(1).lifePoints = 5;
		Menu.tap(game, "extrasMenu", "nextButton");
		Menu.tap(game, "extrasMenu", "items", "7");
		// The life bonus on page 2 costs 80, taking 100 to 20, and opens the chooser in mode 0.
		Menu.press(R.id.dialogbuttonyes);
		assertEquals(20, game.gameData.coins);
		assertEquals(0, Menu.part(game, "extrasMenu", "figureChooser", "mode"));

		// Figure 1 already has five lives, so it is refused with a toast and the chooser stays
		// open.
		Menu.tap(game, "extrasMenu", "figureChooser", "items", "0");
		assertEquals(game.getString(R.string.lifebonus_only_upto5), ShadowToast.getTextOfLatestToast());
		assertTrue((Boolean) Menu.part(game, "extrasMenu", "figureChooser", "visible"));
		// Figure 2 takes the bonus and stores 4 lives, while figure 1 stays at 5. The chooser then
		// closes, with no further coins spent.
		Menu.tap(game, "extrasMenu", "figureChooser", "items", "1");
		assertEquals(4, stored(game, 2).lifePoints);
		assertEquals(5, stored(game, 1).lifePoints);
		assertFalse((Boolean) Menu.part(game, "extrasMenu", "figureChooser", "visible"));
		assertEquals(20, game.gameData.coins);
		// Once used, the bonus is offered for sale again.
		assertTrue((Boolean) Menu.part(game, "extrasMenu", "items", "7", "unlockable"));
	}
}
