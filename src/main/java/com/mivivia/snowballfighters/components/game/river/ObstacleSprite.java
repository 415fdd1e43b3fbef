/*
 * Places an ice wall bitmap and tests points and rectangles against hit boxes laid out from its
 * corner. The boxes, bitmap and activity are static, so every instance shares them, and the last
 * instance to call layoutBoxes() decides where all collisions happen. moveTo() swaps in the extra
 * wall bitmap, stores the corner and rebuilds the boxes and the shadow spot. Until then the boxes
 * are empty rectangles at the origin.
 */
package com.mivivia.snowballfighters.components.game.river;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

public class ObstacleSprite {
	public static Bitmap image;	
	static FullscreenActivity activity;
	public int x = 0, y = 0;

	int shadowX = 0, shadowY = 0;

	static Rect bodyBox = new Rect(0, 0, 0, 0), topBox = new Rect(0, 0, 0, 0), bottomBox = new Rect(
			0, 0, 0, 0), leftBox = new Rect(0, 0, 0, 0), midBox = new Rect(0,
			0, 0, 0), rightBox = new Rect(0, 0, 0, 0);

	static Rect baseBox = new Rect(0, 0, 0, 0), tailBox = new Rect(0, 0, 0, 0);

	/**
	 * Each new instance overwrites the shared activity and bitmap.
	 */
	public ObstacleSprite(FullscreenActivity activity) {
		ObstacleSprite.activity = activity;
		image = ObstacleSprite.activity.spriteCache.iceWallSetupOk;
		leftBox = new Rect(0, 0, 0, 0);
	}

	/**
	 * Offsets are in base pixels scaled by displayScale, and by a further 1.5 on tablets. With
	 * factor 2 and corner (100, 50), baseBox becomes (100, 110, 210, 310).
	 */
	public void layoutBoxes() {
		float factor = activity.displayScale;
		if (activity.isTablet) {
			Log.v(null, "ISTABLET");
			factor *= 1.5f;
			Log.v(null, "factor=" + factor);
		}

		bodyBox = new Rect((int) (x + 34 * factor), (int) (y + 35 * factor),
				x + (int) (55 * factor), y + (int) (93 * factor));
		topBox = new Rect((int) (x + 55 * factor), (int) (y + 30 * factor),
				x + (int) (99 * factor), y + (int) (75 * factor));
		bottomBox = new Rect((int) (x + 75 * factor), (int) (y + 20 * factor),
				x + (int) (99 * factor), y + (int) (30 * factor));

		leftBox = new Rect((int) (x + 10 * factor), (int) (y + 27 * factor),
				x + (int) (55 * factor), y + (int) (85 * factor));
		midBox = new Rect((int) (x + 55 * factor), (int) (y + 14 * factor),
				x + (int) (97 * factor), y + (int) (55 * factor));
		rightBox = new Rect((int) (x + 33 * factor), (int) (y + 19 * factor),
				x + (int) (55 * factor), y + (int) (27 * factor));

		baseBox = new Rect(x, (int) (y + 30 * factor), x + (int) (55 * factor),
				y + (int) (130 * factor));
		tailBox = new Rect((int) (x + 55 * factor), y + (int) (10 * factor),
				x + (int) (115 * factor), y + (int) (110 * factor));

		// This is read after moveTo() has swapped the bitmap, so the shadow spot follows the extra
		// wall's size.
		shadowX = (int) (x + image.getWidth() * .32f);
		shadowY = (int) (y + image.getHeight() * .15f);
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(image, x, y, null);
	}

	/**
	 * A point counts as inside if it falls in either the base box or the tail box.
	 */
	public boolean containsPoint(int x, int y) {
		if (ObstacleSprite.baseBox == null || ObstacleSprite.tailBox == null)
			return false;
		if (ObstacleSprite.baseBox.contains(x, y))
			return true;
		return ObstacleSprite.tailBox.contains(x, y);
	}

	/**
	 * Uses the instance intersects(left, top, right, bottom), which leaves both rectangles
	 * unchanged.
	 */
	public boolean touchesMidBoxes(Rect boat) {
		if (leftBox == null || midBox == null || rightBox == null)
			return false;
		boolean ret = boat.intersects(leftBox.left, leftBox.top, leftBox.right,
				leftBox.bottom);
		if (ret)
			return true;
		ret = boat.intersects(midBox.left, midBox.top, midBox.right,
				midBox.bottom);
		if (ret)
			return true;
		return boat.intersects(rightBox.left, rightBox.top, rightBox.right,
				rightBox.bottom);
	}

	public void moveTo(int x, int y) {
		image = activity.spriteCache.extraIceWall;
		this.x = x;
		this.y = y;
		layoutBoxes();
	}

	public void drawShadow(Canvas canvas) {
		canvas.drawBitmap(activity.spriteCache.iceWallShadow, shadowX, shadowY, null);
	}

	/**
	 * Rect.intersect replaces rect with the overlap when it returns true, so on a hit the caller's
	 * rectangle is left shrunk. On a miss it is untouched.
	 */
	public boolean intersectsBodyBoxes(Rect rect) {
		if (ObstacleSprite.bodyBox == null || ObstacleSprite.topBox == null
				|| ObstacleSprite.bottomBox == null)
			return false;
		boolean collided = rect.intersect(ObstacleSprite.bodyBox);
		if (collided)
			return true;
		collided = rect.intersect(topBox);
		if (collided)
			return true;
		return rect.intersect(bottomBox);
	}

	/**
	 * The static Rect.intersects leaves both rectangles unchanged, unlike the calls in
	 * intersectsBodyBoxes().
	 */
	public boolean intersectsBaseOrTail(Rect rect) {
		if (ObstacleSprite.bodyBox == null || ObstacleSprite.topBox == null
				|| ObstacleSprite.bottomBox == null)
			return false;
		boolean collided = Rect.intersects(ObstacleSprite.baseBox, rect);
		if (collided)
			return true;
		return Rect.intersects(ObstacleSprite.tailBox, rect);
	}
}
