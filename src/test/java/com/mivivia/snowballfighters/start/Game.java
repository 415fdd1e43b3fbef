package com.mivivia.snowballfighters.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part for the start tests: launch as the launcher does, touch the drawn menu. */
final class Game {
	// slots of the menu's top bar, counted from the right edge as MainMenuView places them
	static final int MORE = 1, SOUND = 2, MUSIC = 3, VIBRATE = 4;

	static final List<ActivityController<FullscreenActivity>> launched = new ArrayList<>();

	/** Launches SplashActivity and the activity it starts; the media engine knows the soundtrack. */
	static ActivityController<FullscreenActivity> launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		launched.add(Robolectric.buildActivity(FullscreenActivity.class, next).setup());
		return launched.get(launched.size() - 1);
	}

	/** Leaves the test's games as the host would: paused, stopped, destroyed (loop and music end). */
	static void close() {
		for (ActivityController<FullscreenActivity> game : launched) {
			if (!game.get().isDestroyed()) {
				if (!game.get().isPaused) game.pause();
				game.stop().destroy();
			}
		}
		launched.clear();
	}

	/** Launches and stops the draw loop, so the test ticks alone. */
	static FullscreenActivity still() {
		FullscreenActivity game = launch().get();
		game.playerField.stopThread();
		return game;
	}

	static void tap(FullscreenActivity game, int x, int y) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
			game.playerField.onTouch(game.playerField, e);
			e.recycle();
		}
	}

	static void tapTopBar(FullscreenActivity game, int slot) {
		int size = (int) game.getResources().getDimension(R.dimen.topnavigation_buttons);
		tap(game, (int) (game.playerField.width - (size * slot) * 1.1) + size / 2,
				(int) (game.playerField.height * 0.010f) + size / 2);
	}

	/** Where the snowfall overlay draws its flakes now (empty when it draws none). */
	static List<Float> flakes(FullscreenActivity game) {
		List<Float> drawn = new ArrayList<>();
		game.playerField.menuOverlay.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				drawn.add(cy);
			}
		});
		return drawn;
	}
}
