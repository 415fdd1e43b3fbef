package com.mivivia.snowballfighters.play1;

import static org.junit.Assert.assertTrue;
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
import com.mivivia.snowballfighters.components.game.Snowball;
import com.mivivia.snowballfighters.components.game.entities.FigureBox;
import com.mivivia.snowballfighters.components.game.entities.GameSprite;
import com.mivivia.snowballfighters.components.game.entities.Snowman;

import app.snowball.extras.DrawLoop;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player's part for the play tests: launch, pick a level on the drawn menu, tick and touch. */
final class Play {
	final FullscreenActivity game;
	final GameController gc;
	final Canvas frame;
	final Bitmap screen;

	/** SplashActivity, then FullscreenActivity as the launcher does; the draw loop is then stopped so the test ticks. */
	Play() {
		// the soundtrack runs an hour: Robolectric's looping player doubles its events at every lap
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		game = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get();
		game.playerField.drawThread.setRunning(false);
		game.playerField.drawThread.interrupt();
		sleep(60);
		gc = game.playerField.multiplayer;
		screen = Bitmap.createBitmap(game.playerField.width, game.playerField.height, Bitmap.Config.ARGB_8888);
		frame = new Canvas(screen);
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
		assertTrue("the walk-in ends", until(() -> !gc.roundRunning && gc.nextActionTime < now(), 20000));
		return this;
	}

	/** Ticks until the condition holds, at most ms of the game's (real) time. */
	boolean until(BooleanSupplier done, long ms) {
		long end = now() + ms;
		while (!done.getAsBoolean()) {
			if (now() > end)
				return false;
			tick(1);
		}
		return true;
	}

	/** n passes of the draw loop as DrawLoop runs them (updates held while a round is paused); 15 ms each, as the game keeps real time. */
	void tick(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
			DrawLoop loop = game.playerField.drawThread;
			if (loop == null || !loop.suspended) {
				if (game.gameState != 7 && loop != null)
					loop.setActive(true);
				if (!held())
					game.playerField.processQueue();
				game.playerField.render(frame);
			}
			sleep(15);
		}
	}

	boolean held() {
		return game.playerField.drawThread != null && (Boolean) get(game.playerField.drawThread, "held");
	}

	/** Puts a sprite on a spot and keeps it there (its walk target is the spot). */
	static void stand(GameSprite s, int x, int y) {
		s.posX = s.targetX = x;
		s.posY = s.targetY = y;
		s.updateBounds();
	}

	/** Keeps the opponents where they are, so that they throw from a known place. */
	void holdOpponents() {
		for (Snowman s : gc.snowballs)
			s.stopped = true;
	}

	/** Touches the figure, charges for ms, releases on the same spot: returns the ball thrown. */
	Snowball throwFrom(FigureBox f, long ms) {
		int x = f.posX + f.image.getWidth() / 2, y = f.posY + f.image.getHeight();
		int before = f.effects.size();
		// a figure dizzy from a hit can't be held
		until(f::isActive, 3000);
		touch(MotionEvent.ACTION_DOWN, x, y);
		long end = now() + ms;
		until(() -> now() >= end, ms + 1000);
		touch(MotionEvent.ACTION_UP, x, y);
		return f.effects.size() > before ? f.effects.get(f.effects.size() - 1) : null;
	}

	/**
	 * Stands the opponent t px in the figure's line and throws (charged ms) until the outcome shows. The opponent
	 * throws back along the same line, and a figure hit while charging throws nothing: then it throws again.
	 */
	void throwAt(FigureBox f, Snowman o, int t, long ms, BooleanSupplier outcome) {
		for (int i = 0; i < 4; i++) {
			inLineOf(f, o, t);
			throwFrom(f, ms);
			if (until(outcome, 2500))
				return;
		}
		throw new AssertionError("no hit");
	}

	/** KOs the opponent with the figure's throw (it was hit twice before: one life left). */
	void knockOut(FigureBox f, Snowman o) {
		o.lives = 1;
		throwAt(f, o, 150, 500, () -> o.state == 7);
	}

	/** KOs every opponent with the first figure and waits for the level-complete screen. */
	void winLevel() {
		FigureBox f = gc.targets.get(0);
		for (Snowman o : new ArrayList<>(gc.snowballs))
			knockOut(f, o);
		fadeTo(4);
	}

	/** The state of the screen drawn over the round (GameOverlay: 2 paused, 4 level complete, 5 game over). */
	int overlay() {
		return (Integer) get(gc.menu, "state");
	}

	/** Ticks until the overlay has faded to the screen. */
	void fadeTo(int state) {
		assertTrue("screen " + state, until(() -> overlay() == state, 3000));
	}

	/** Stands the opponent t px along the path of the figure's throws (up and to the left, half as steep). */
	static void inLineOf(FigureBox f, Snowman o, int t) {
		stand(o, f.posX - t - 20, f.posY - t / 2 - 24);
	}

	/** Stands the figure in the opponent's line of throw; it gathers (as 45 % of its idle draws pick) and throws: its first ball, once it hits (done) or lands. */
	Snowball shotAt(Snowman o, FigureBox f) {
		o.stopped = true;
		stand(f, o.posX + 82, o.posY + 27);
		List<Snowball> before = new ArrayList<>(o.effects);
		o.state = 3;
		o.frame = 0;
		Snowball[] ball = {null};
		assertTrue("the opponent throws", until(() -> {
			for (Snowball b : o.effects)
				if (ball[0] == null && !before.contains(b))
					ball[0] = b;
			// another's ball may have knocked the figure out first: then there is none
			return ball[0] != null ? !ball[0].launched : f.state == 7;
		}, 10000));
		return ball[0];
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
		tap((Rect) get(get(game.playerField.mainMenu, name), "bounds"));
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

	static Object get(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
