package com.mivivia.snowballfighters.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The achievements and leaderboards screens, and what a game posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AchievementsTest {

	/** Starts the icefield level from the main menu, as the player does. */
	static void startLevel(FullscreenActivity game) {
		Host.tap(game, "startButton");
		Host.tap(game, "singlePlayerButton");
		Host.tap(game, "icefieldLevel");
		assertEquals(7, game.gameState);
	}

	/** The HUD's exit, answered yes: the game ends and its record goes to the highscores. */
	static void terminate(FullscreenActivity game) {
		game.showTerminateDialog();
		Host.click(R.id.dialogbuttonyes);
	}

	/** Lets the highscore task (a background thread, then the UI thread) finish. */
	static void awaitHighscores(FullscreenActivity game) throws InterruptedException {
		for (int i = 0; i < 200 && !(Boolean) Host.field(game.playerField.mainMenu.highscoreView, "ready"); i++) {
			Thread.sleep(10);
		}
		Thread.sleep(50);
		Host.idle();
	}

	@Test
	public void screensOpenAfterSignInOrAtOnce() {
		FullscreenActivity game = Host.launch();
		Host.tap(game, "highscoresButton");
		assertEquals(5, game.gameState);

		Host.tap(game, "achievementsButton");
		ShadowActivity.IntentForResult signIn = Host.started(game);
		assertEquals(FullscreenActivity.RC_SIGN_IN_ACHIEVEMENTS, signIn.requestCode);
		Host.answer(game, signIn, Activity.RESULT_OK, GoogleSignIn.result("Alice"));
		assertEquals(AchievementsClient.ACTION_ACHIEVEMENTS, Host.started(game).intent.getAction());

		Host.tap(game, "leaderboardButton");
		assertEquals(LeaderboardsClient.ACTION_LEADERBOARDS, Host.started(game).intent.getAction());
	}

	@Test
	public void aGamePostsOnlyWhatIsNew() throws Exception {
		FullscreenActivity game = Host.launch();
		Host.signIn(game, "Alice");
		awaitHighscores(game);
		assertTrue(AchievementsClient.posts.isEmpty());

		startLevel(game);
		game.playerField.multiplayer.level.addScore(120);
		game.gameData.totalOpponentKOs += 4;
		terminate(game);
		awaitHighscores(game);
		int reached = game.playerField.multiplayer.level.getRoundCount();
		assertEquals(Arrays.asList("YOUR_LEADERBOARD_ID_2 120", "YOUR_LEADERBOARD_ID_1 " + reached), LeaderboardsClient.scores);

		// the next sign-in posts the achievements: the 4 KOs and 1 game since the last post
		Host.tap(game, "playerInfoBar");
		Host.signIn(game, "Alice");
		awaitHighscores(game);
		assertEquals(Arrays.asList("increment achievement_terminator_apprentice 4", "increment achievement_terminator 4",
				"increment achievement_uber_terminator 4", "increment achievement_snow_craft_novice 1"), AchievementsClient.posts);

		// nothing new: nothing posted again, neither the achievements nor the score already posted
		AchievementsClient.posts.clear();
		LeaderboardsClient.scores.clear();
		game.onPause();
		game.onResume();
		Host.tap(game, "playerInfoBar");
		Host.signIn(game, "Alice");
		awaitHighscores(game);
		assertTrue(AchievementsClient.posts.isEmpty());
		assertTrue(LeaderboardsClient.scores.toString(), LeaderboardsClient.scores.isEmpty());
	}
}
