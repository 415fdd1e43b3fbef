package com.mivivia.snowballfighters.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import app.snowball.data.GameDatabase;
import app.snowball.data.GameRecord;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the entries of the More dialog, the rate-us prompt and the message dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MoreDialogTest {

	@After
	public void close() {
		Game.close();
	}

	static Dialog openMore(FullscreenActivity game, int entry) {
		Game.tapTopBar(game, Game.MORE);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutCarriesTheVersionName() {
		FullscreenActivity game = Game.still();
		Dialog about = openMore(game, 2);
		assertTrue(text(about, R.id.dialogmessage).contains(
				"Snowball Fighters " + game.getString(R.string.version_name)));
		about.findViewById(R.id.dialogbuttonok).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void statisticsShowTheFiguresOfTheGameState() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putBoolean("migratedSharedPrefs", true).putInt("gamesPlayed", 2)
				.putInt("totalHits", 30).putInt("totalSnowballsThrown", 120).putInt("totalOwnKOs", 4).commit();
		LinkedList<GameRecord> records = new LinkedList<>();
		int[][] played = {{1, 4, 300}, {1, 7, 120}, {2, 9, 900}}; // level, hits (level reached), score
		for (int[] p : played) {
			GameRecord r = new GameRecord();
			r.timestamp = records.size() + 1;
			r.level = p[0];
			r.hits = p[1];
			r.score = p[2];
			records.add(r);
		}
		new GameDatabase(RuntimeEnvironment.getApplication()).saveHighScores(records);

		FullscreenActivity game = Game.still();
		Dialog stats = openMore(game, 3);
		assertEquals("2", text(stats, R.id.statistics_gamesplayed_result));
		assertEquals("7", text(stats, R.id.statistics_highestlevel_result));
		assertEquals("300", text(stats, R.id.statistics_highestpoints_result));
		assertEquals("4", text(stats, R.id.statistics_ownKOs_result));
		assertEquals("120", text(stats, R.id.statistics_snowballsthrown_result));
		assertEquals(String.format("%.1f%%", 25.0f), text(stats, R.id.statistics_hitrate_result));
	}

	@Test
	public void feedbackIsPostedToTheReceiverButAnEmptyOneIsNot() throws Exception {
		FullscreenActivity game = Game.still();
		BlockingQueue<String> received = new LinkedBlockingQueue<>();
		HttpServer receiver = HttpServer.create(
				new InetSocketAddress(new URL(game.getString(R.string.feedback_url)).getPort()), 0);
		receiver.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(body);
			}
			received.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		receiver.start();
		try {
			Dialog empty = openMore(game, 4);
			empty.findViewById(R.id.dialogbuttonyes).performClick();
			assertFalse(empty.isShowing());
			Dialog feedback = openMore(game, 4);
			((EditText) feedback.findViewById(R.id.messagefeedback)).setText("More levels, please");
			feedback.findViewById(R.id.dialogbuttonyes).performClick();
			assertEquals("POST More levels, please", received.poll(10, TimeUnit.SECONDS));
			assertNull(received.poll(500, TimeUnit.MILLISECONDS));
		} finally {
			receiver.stop(0);
		}
	}

	@Test
	public void rateUsAfterMoreThanThreeGamesOpensTheStorePage() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putBoolean("migratedSharedPrefs", true).putInt("gamesPlayed", 4).commit();
		FullscreenActivity game = Game.still();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.rateusmessage), shadowOf(prompt).getMessage());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		assertEquals(1, prefs.getInt("numberOfRateMePopups", 0));
		assertFalse(prefs.getBoolean("hasRated", false));

		// an hour later, in a new start, the prompt comes again: yes opens the store page
		prefs.edit().putLong("lastPopupTimestamp", System.currentTimeMillis() - 3600001).commit();
		game = Game.still();
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + game.getPackageName(), store.getDataString());
		assertTrue(prefs.getBoolean("hasRated", false));
	}

	@Test
	public void messageDialogShowsHeaderAndTextAndClosesOnOk() {
		FullscreenActivity game = Game.still();
		game.showMessageDialog("Connection lost", "The other player has gone.");
		Dialog message = ShadowDialog.getLatestDialog();
		assertEquals("Connection lost", text(message, R.id.dialogheader));
		assertEquals("The other player has gone.", text(message, R.id.dialogmessage));
		message.findViewById(R.id.dialogbuttonyes).performClick();
		assertFalse(message.isShowing());
	}
}
