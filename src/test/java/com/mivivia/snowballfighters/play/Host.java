package com.mivivia.snowballfighters.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.SplashActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Starts the game as StartGame does, touches the drawn menu, and plays the host's part for the stand-ins. */
final class Host {

	/** Clears what the stand-ins recorded in earlier tests of this JVM, then launches Splash and the game. */
	static FullscreenActivity launch() {
		AchievementsClient.posts.clear();
		LeaderboardsClient.scores.clear();
		InvitationsClient.callbacks.clear();
		RealTimeMultiplayerClient.created.clear();
		RealTimeMultiplayerClient.joined.clear();
		RealTimeMultiplayerClient.left.clear();
		RealTimeMultiplayerClient.declined.clear();
		synchronized (RealTimeMultiplayerClient.sent) {
			RealTimeMultiplayerClient.sent.clear();
		}
		InterstitialAd.requestCount = 0;
		GamesClient.activationHint = null;
		GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		FullscreenActivity game = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get();
		// ticks come from the test: a draw thread that exists but does not run
		game.playerField.stopThread();
		game.playerField.startThread();
		idle();
		while (started(game) != null) {
			// the host's list also holds the start of the game itself
		}
		return game;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A finger down and up on the centre of the menu element MainMenuView holds under this name. */
	static void tap(FullscreenActivity game, String element) {
		Rect r = (Rect) field(field(game.playerField.mainMenu, element), "bounds");
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, action, r.centerX(), r.centerY(), 0);
			game.playerField.onTouch(game.playerField, e);
			e.recycle();
		}
		idle();
	}

	static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// declared higher up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** The screen the game started last for a result (null if none). */
	static ShadowActivity.IntentForResult started(FullscreenActivity game) {
		return shadowOf(game).getNextStartedActivityForResult();
	}

	/** The host finishes that screen with this result. */
	static void answer(FullscreenActivity game, ShadowActivity.IntentForResult screen, int resultCode, Intent data) {
		shadowOf(game).receiveResult(screen.intent, resultCode, data);
		idle();
	}

	/** Taps the player bar and lets the sign-in screen answer with this player. */
	static void signIn(FullscreenActivity game, String name) {
		tap(game, "playerInfoBar");
		answer(game, started(game), FullscreenActivity.RESULT_OK, GoogleSignIn.result(name));
	}

	/** Header of the dialog shown last. */
	static String dialogHeader() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.dialogheader)).getText().toString();
	}

	static void click(int buttonId) {
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		idle();
	}
}
