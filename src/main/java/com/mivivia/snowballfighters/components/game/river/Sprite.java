/*
 * Base class for the river sprites, holding the activity, a bitmap that subclasses may replace,
 * and the top-left drawing position.
 */
package com.mivivia.snowballfighters.components.game.river;

import android.graphics.Bitmap;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

public abstract class Sprite {
	public Bitmap bitmap;
	FullscreenActivity activity;
	int x, y;
	
	public Sprite(FullscreenActivity activity, Bitmap bitmap, int x, int y) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;		
	}	
}
