/*
 * Checks rules the menus depend on. Level cards take their best score and best round from
 * different records. The shop's arrows clamp paging to pages 1 to 3 and hide at each end. A
 * used-up life bonus must be bought again after a restart. Each test starts through Menu.launch or
 * ShopTest.toShop and reads menu fields by reflection through Menu.part.
 */
package com.mivivia.snowballfighters.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import app.snowball.data.GameRecord;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The rules the menus rest on: best values on the level cards, the shop's pages, the life bonus's price. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuRulesTest {

	@After
	public void close() {
		Menu.close();
	}

	@Test
	public void levelCardsShowTheBestScoreAndTheBestLevelEachUnderItsOwnName() {
		FullscreenActivity game = Menu.launch();
		// One record has the higher score and the other the higher round, so each card line must
		// find its own maximum: score 42 from one record, round 7 from the other.
		GameRecord high = HighscoresTest.record(1, 1, 42), far = HighscoresTest.record(2, 1, 10);
		far.round = 7;
		game.settings.saveHighScores(new LinkedList<>(Arrays.asList(high, far)));
		Menu.tap(game, "highscoresButton");
		Menu.tap(game, "backButton");
		Menu.tap(game, "startButton");
		Menu.tap(game, "singlePlayerButton");
		assertEquals("Best score: 42", Menu.part(game, "icefieldLevel", "bestScoreText"));
		assertEquals("Best level: 7", Menu.part(game, "icefieldLevel", "bestLevelText"));
	}

	@Test
	public void theShopsArrowsStopAtTheFirstAndLastPage() {
		FullscreenActivity game = ShopTest.toShop(0);
		// On page 1 the previous arrow changes nothing and is hidden.
		Menu.tap(game, "extrasMenu", "prevButton");
		assertEquals(1, Menu.part(game, "extrasMenu", "selectedIndex"));
		assertFalse((Boolean) Menu.part(game, "extrasMenu", "prevButton", "visible"));
		// Three taps on next stop at page 3, so a tap past the last page is ignored and the next
		// arrow hides.
		for (int i = 0; i < 3; i++)
			Menu.tap(game, "extrasMenu", "nextButton");
		assertEquals(3, Menu.part(game, "extrasMenu", "selectedIndex"));
		assertFalse((Boolean) Menu.part(game, "extrasMenu", "nextButton", "visible"));
		assertTrue((Boolean) Menu.part(game, "extrasMenu", "prevButton", "visible"));
		// Item 8 is on page 3 and opens the slow-motion extra's dialog, and declining leaves the
		// page as it was.
		Menu.tap(game, "extrasMenu", "items", "8");
		String header = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogheader)).getText().toString();
		assertTrue(header, header.contains(game.getString(R.string.extratitle_slowmo)));
		Menu.press(R.id.dialogbuttonno);
		// Going back from page 3 to page 2 shows the next arrow again.
		Menu.tap(game, "extrasMenu", "prevButton");
		assertEquals(2, Menu.part(game, "extrasMenu", "selectedIndex"));
		assertTrue((Boolean) Menu.part(game, "extrasMenu", "nextButton", "visible"));
	}

	@Test
	public void aLifeBonusUsedUpMustBeBoughtAgainAfterARestart() {
		// Buys item 7, the life bonus on page 2, with 100 coins and applies it to the first
		// figure, which then stores 4 life points.
		FullscreenActivity game = ShopTest.toShop(100);
		Menu.tap(game, "extrasMenu", "nextButton");
		Menu.tap(game, "extrasMenu", "items", "7");
		Menu.press(R.id.dialogbuttonyes);
		Menu.tap(game, "extrasMenu", "figureChooser", "items", "0");
		assertEquals(4, ShopTest.stored(game, 1).lifePoints);

		// A fresh launch with 20 coins, below the 80 the bonus cost, offers item 7 for sale again,
		// while figure 1 keeps its 4 lives.
		FullscreenActivity again = ShopTest.toShop(20);
		assertTrue((Boolean) Menu.part(again, "extrasMenu", "items", "7", "unlockable"));
		Menu.tap(again, "extrasMenu", "nextButton");
		Menu.tap(again, "extrasMenu", "items", "7");
		// With too few coins, tapping the bonus opens no figure chooser.
		assertFalse((Boolean) Menu.part(again, "extrasMenu", "figureChooser", "visible"));
		assertEquals(4, ShopTest.stored(again, 1).lifePoints);
	}
}
