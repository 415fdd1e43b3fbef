package com.mivivia.snowballfighters.play1;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.SplashActivity;
import com.mivivia.snowballfighters.components.game.GameController;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player's part for the play tests: launch, pick a level on the drawn menu, tick and touch. */
final class Play {
	final FullscreenActivity game;
	final GameController gc;
	final Canvas frame;

	/** SplashActivity, then FullscreenActivity as the launcher does; the draw loop is then stopped so the test ticks. */
	Play() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		game = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get();
		game.playerField.drawThread.setRunning(false);
		game.playerField.drawThread.interrupt();
		sleep(60);
		gc = game.playerField.multiplayer;
		frame = new Canvas(Bitmap.createBitmap(game.playerField.width, game.playerField.height, Bitmap.Config.ARGB_8888));
		tick(1);
	}

	/** Start, Single player, then the level card (1 icefield, 2 forest, 3 river; the locked ones are bought first). */
	Play level(int mode) {
		tapMenu("startButton");
		tapMenu("singlePlayerButton");
		String card = new String[] {null, "icefieldLevel", "forestLevel", "riverLevel"}[mode];
		if (mode > 1) {
			game.gameData.coins += 100;
			tapMenu(card);
			press(R.id.dialogbuttonyes);
			press(R.id.dialogbuttonyes);
		}
		tapMenu(card);
		return this;
	}

	/** Ticks until the walk-in has ended and its hold has passed: touches are taken from then on. */
	Play walkIn() {
		for (int i = 0; i < 1500 && (gc.roundRunning || gc.nextActionTime >= now()); i++)
			tick(1);
		if (gc.roundRunning)
			throw new AssertionError("the intro never ends");
		return this;
	}

	/** n passes of the draw loop, 20 ms of game time each: the main looper, the game's update, one frame. */
	void tick(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			game.playerField.processQueue();
			game.playerField.render(frame);
		}
	}

	static long now() {
		return System.currentTimeMillis();
	}

	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		game.playerField.onTouch(game.playerField, e);
		e.recycle();
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		tick(1);
	}

	void tap(Rect r) {
		tap(r.centerX(), r.centerY());
	}

	/** Taps a button of the drawn menu by its field name in MainMenuView. */
	void tapMenu(String name) {
		tap((Rect) get(get(game.playerField.singlePlayer, name), "bounds"));
	}

	/** Clicks a button of the dialog shown last. */
	void press(int buttonId) {
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		tick(1);
	}

	/** A field the game keeps package-private (a screen's state, a button's rect). */
	static Object get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
