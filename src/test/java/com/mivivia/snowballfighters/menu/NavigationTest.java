/*
 * Walks the menus by tapping the drawn buttons and checks the activity's gameState after each tap:
 * 0 main menu, 1 mode selection, 2 level selection, 3 multiplayer, 4 wifi game, 5 highscores and 6
 * shop.
 */
package com.mivivia.snowballfighters.menu;

import static org.junit.Assert.assertEquals;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Main menu, mode selection, level selection and the other screens, and back, by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class NavigationTest {

	@After
	public void close() {
		Menu.close();
	}

	@Test
	public void eachScreenOpensAndItsBackButtonReturns() {
		FullscreenActivity game = Menu.launch();
		assertEquals(0, game.gameState);
		// Each pair is a button field and the state expected after it. Back climbs one level, so
		// from 4 it goes to 3, from 3 to 1 and from 1 to 0. The button name is the assertion
		// message, which points to the failing step.
		String[][] steps = {{"startButton", "1"}, {"singlePlayerButton", "2"}, {"backButton", "1"},
				{"multiplayerButton", "3"}, {"wifiGameButton", "4"}, {"backButton", "3"}, {"backButton", "1"},
				{"backButton", "0"}, {"highscoresButton", "5"}, {"backButton", "0"}, {"shopButton", "6"},
				{"backButton", "0"}};
		for (String[] step : steps) {
			Menu.tap(game, step[0]);
			assertEquals(step[0], Integer.parseInt(step[1]), game.gameState);
		}
	}
}
