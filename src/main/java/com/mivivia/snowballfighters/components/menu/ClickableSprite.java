/*
 * Holds a bitmap at a fixed spot with a hit rectangle, a pressed flag and an optional click
 * action. A caller presses it, and performClick runs the action only while it is still pressed.
 */
package com.mivivia.snowballfighters.components.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

class ClickableSprite {
	int x;
	int y;
	Rect bounds;
	Bitmap image;
	boolean pressed;

	public boolean visible;

	ClickAction action;

	public ClickableSprite(Bitmap image, int x, int y) {
		this.image = image;
		this.x = x;
		this.y = y;
		// bounds is set once from the bitmap size, so later changes to x or y move the drawing but
		// not the hit area.
		bounds = new Rect(x, y, x + image.getWidth(), y + image.getHeight());
		pressed = false;
		visible = true;

		action = null;
	}

	public void performClick() {
		// action starts null, so setAction must be called before a pressed sprite is clicked.
		if (pressed)
			action.onClick();
	}

	public void draw(Canvas c) {
		if (visible)
			c.drawBitmap(image, x, y, null);
	}

	public void setAction(ClickAction action) {
		this.action = action;
	}

	public boolean contains(int x, int y) {
		// Tests a one-pixel rectangle at the point, and Rect.intersects is strict: for a
		// 10-pixel-wide sprite at x 0, points 0 to 9 hit and 10 misses.
		return bounds.intersects(x, y, x + 1, y + 1);
	}

	public void press() {
		pressed = true;
	}

	public void release() {
		pressed = false;
	}
}
