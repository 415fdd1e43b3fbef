package com.mivivia.snowballfighters.components.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One flake of the menu's snowfall. SnowfallEffect moves and resets it; draw only paints it, with
 * drift (0.4% of the screen width, 1.7 times that for large flakes) as its size.
 */
class SnowFlake {
	boolean large;
	float x, y, drift, speed;
	Paint paint;

	void draw(Canvas c) {
		c.drawCircle(x, y, large ? drift * 0.5f : drift * 0.3f, paint);
	}
}
