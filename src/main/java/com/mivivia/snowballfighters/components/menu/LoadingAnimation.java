/*
 * Draws an eight-frame loading animation at a fixed spot. Each draw call checks the clock and
 * moves to the next frame once more than 100 ms have passed since the last switch.
 */
package com.mivivia.snowballfighters.components.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import java.util.LinkedList;

class LoadingAnimation {
	int x;
	int y;

	int frameIndex;
	/**
	 * Starts at 0, so the first draw moves straight to frame index 1.
	 */
	long lastFrameTime;

	LinkedList<Bitmap> frames;

	public LoadingAnimation(FullscreenActivity activity, int x, int y) {
		this.x = x;
		this.y = y;

		frameIndex = 0;
		frames = new LinkedList<Bitmap>();
		frames.add(BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_1));
		frames.add(BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_2));
		frames.add(BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_3));
		frames.add(BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_4));
		frames.add(BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_5));
		frames.add(BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_6));
		frames.add(BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_7));
		frames.add(BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_8));
	}

	public void draw(Canvas c) {
		// The frame moves at most one step per draw, so fewer draws slow the animation instead of
		// skipping frames.
		if ((lastFrameTime + 100) < System.currentTimeMillis()) {
			lastFrameTime = System.currentTimeMillis();
			frameIndex++;
		}

		// frameIndex only grows, and modulo 8, the number of frames added in the constructor,
		// wraps it: index 13 shows loading_6.
		c.drawBitmap(frames.get(frameIndex % 8), x, y, null);
	}
}
