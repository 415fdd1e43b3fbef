/*
 * Checks what the More menu's entries open, the rate-us prompt at start and the in-game message
 * dialog, under Robolectric on a landscape screen. Tests that need saved state write preferences
 * or the game database before starting the activity through the Game helpers, since the start
 * reads that state. openMore then taps More on the top bar and picks an entry by its position, and
 * text reads one of a dialog's views.
 */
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

import feedback.FeedbackReceiver;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The entries of the More dialog, the rate-us prompt and the message dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MoreDialogTest {

	/**
	 * Runs after every test, passed or failed, so the game a test opened is closed before the next
	 * one starts.
	 */
	@After
	public void close() {
		Game.close();
	}

	/**
	 * The latest dialog after the click is the one the entry opened; entry is the position in the
	 * More list, counted from zero, as 2 for about, 3 for statistics and 4 for feedback.
	 */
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
		// commit is used so the write has finished before the activity that reads these keys is
		// started below.
		prefs.edit().putBoolean("migratedSharedPrefs", true).putInt("gamesPlayed", 2)
				.putInt("totalHits", 30).putInt("totalSnowballsThrown", 120).putInt("totalOwnKOs", 4).commit();
		LinkedList<GameRecord> records = new LinkedList<>();
		int[][] played = {{1, 4, 300}, {1, 7, 120}, {2, 9, 900}}; // level, round (level reached), score
		for (int[] p : played) {
			GameRecord r = new GameRecord();
			r.timestamp = records.size() + 1;
			r.level = p[0];
			r.round = p[1];
			r.score = p[2];
			records.add(r);
		}
		new GameDatabase(RuntimeEnvironment.getApplication()).saveHighScores(records);

		FullscreenActivity game = Game.still();
		Dialog stats = openMore(game, 3);
		assertEquals("2", text(stats, R.id.statistics_gamesplayed_result));
		// The expected figures show only the level-1 records count here: rounds 4 and 7 give 7,
		// and scores 300 and 120 give 300, while the level-2 record with round 9 and 900 points is
		// left out.
		assertEquals("7", text(stats, R.id.statistics_highestlevel_result));
		assertEquals("300", text(stats, R.id.statistics_highestpoints_result));
		assertEquals("4", text(stats, R.id.statistics_ownKOs_result));
		assertEquals("120", text(stats, R.id.statistics_snowballsthrown_result));
		// 30 hits out of 120 snowballs thrown is 25.0%; the expected text is built with
		// String.format in the default locale, so its decimal mark follows that locale instead of
		// being fixed.
		assertEquals(String.format("%.1f%%", 25.0f), text(stats, R.id.statistics_hitrate_result));
	}

	@Test
	public void feedbackIsPostedToTheReceiverButAnEmptyOneIsNot() throws Exception {
		FullscreenActivity game = Game.still();
		// the feedback server's stand-in prints what it gets
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Listens on the port of the feedback_url resource, so the dialog's post lands here; the
		// URL needs an explicit port, since getPort returns -1 otherwise and InetSocketAddress
		// rejects it.
		HttpServer receiver = HttpServer.create(
				new InetSocketAddress(new URL(game.getString(R.string.feedback_url)).getPort()), 0);
		receiver.createContext("/", new FeedbackReceiver());
		receiver.start();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// Yes with nothing typed still closes the dialog; the single expected line below shows
			// no post was made for it.
			Dialog empty = openMore(game, 4);
			empty.findViewById(R.id.dialogbuttonyes).performClick();
			assertFalse(empty.isShowing());
			Dialog feedback = openMore(game, 4);
			((EditText) feedback.findViewById(R.id.messagefeedback)).setText("More levels, please");
			feedback.findViewById(R.id.dialogbuttonyes).performClick();
			// Polls up to 200 times 50 ms, ten seconds, for the first output, which comes from the
			// server's thread, then waits half a second more so that a late second post would also
			// be printed and fail the equality check.
			for (int i = 0; i < 200 && printed.size() == 0; i++)
				Thread.sleep(50);
			Thread.sleep(500);
			assertEquals("POST /feedback: More levels, please", printed.toString("UTF-8").trim());
		} finally {
			// Restores standard output and stops the server even when an assertion fails, so later
			// tests neither write into printed nor find the port taken.
			System.setOut(out);
			receiver.stop(0);
		}
	}

	@Test
	public void rateUsAfterMoreThanThreeGamesOpensTheStorePage() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Three games played is not enough: the prompt needs more than three, so this start shows
		// no alert dialog.
		prefs.edit().putBoolean("migratedSharedPrefs", true).putInt("gamesPlayed", 3).commit();
		Game.still();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		prefs.edit().putInt("gamesPlayed", 4).commit();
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

		// after three prompts it asks no more, and counts as rated
		prefs.edit().putBoolean("hasRated", false).putInt("numberOfRateMePopups", 3)
				.putLong("lastPopupTimestamp", System.currentTimeMillis() - 3600001).commit();
		// The latest alert dialog staying the very same object proves that this start built no new
		// prompt.
		Game.launch().pause();
		assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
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
