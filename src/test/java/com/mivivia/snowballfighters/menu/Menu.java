package com.mivivia.snowballfighters.menu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.SplashActivity;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player's part for the menu tests: launch as the launcher does, touch what the menu draws. */
final class Menu {

	static final List<FullscreenActivity> launched = new ArrayList<>();

	/** SplashActivity, then the activity it starts, as the launcher does; the draw loop keeps running. */
	static FullscreenActivity launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		FullscreenActivity game = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get();
		launched.add(game);
		settle();
		return game;
	}

	/** Stops the draw loops of the test's games: a round left running would play on beside the next test's. */
	static void close() {
		for (FullscreenActivity game : launched)
			game.playerField.stopThread();
		launched.clear();
	}

	/** Lets the background loaders and AsyncTasks end, then runs what they posted. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A menu part by its field path from the MainMenuView, e.g. "extrasMenu", "items", "7". */
	static Object part(FullscreenActivity game, String... path) {
		Object o = game.playerField.mainMenu;
		for (String name : path)
			o = !name.matches("\\d+") ? get(o, name)
					: o instanceof SparseArray ? ((SparseArray<?>) o).get(Integer.parseInt(name))
					: Array.get(o, Integer.parseInt(name));
		return o;
	}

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

	/** Down and up in the middle of the part's touch area, through CanvasArea.onTouch. */
	static void tap(FullscreenActivity game, String... path) {
		Object bounds = part(game, path);
		if (!(bounds instanceof Rect || bounds instanceof RectF))
			bounds = get(bounds, "bounds");
		if (bounds instanceof RectF)
			tap(game, (int) ((RectF) bounds).centerX(), (int) ((RectF) bounds).centerY());
		else
			tap(game, ((Rect) bounds).centerX(), ((Rect) bounds).centerY());
	}

	static void tap(FullscreenActivity game, int x, int y) {
		draw(game);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
			game.playerField.onTouch(game.playerField, e);
			e.recycle();
		}
		settle();
	}

	/** One frame of the screen shown now, as the draw loop renders it. */
	static void draw(FullscreenActivity game) {
		Bitmap frame = Bitmap.createBitmap(game.playerField.width, game.playerField.height, Bitmap.Config.ARGB_8888);
		game.playerField.render(new Canvas(frame));
	}

	/** The texts the screen shown now draws, in order; those drawn in red start with "*". */
	static List<String> texts(FullscreenActivity game) {
		List<String> drawn = new ArrayList<>();
		Bitmap frame = Bitmap.createBitmap(game.playerField.width, game.playerField.height, Bitmap.Config.ARGB_8888);
		game.playerField.render(new Canvas(frame) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(paint.getColor() == Color.RED ? "*" + text : text);
			}
		});
		return drawn;
	}

	/** Clicks a button of the dialog shown last. */
	static Dialog press(int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(buttonId).performClick();
		settle();
		return dialog;
	}
}
