/*
 * Fades a fog bitmap in, drifts it and fades it out before a set end time, drawing it twice with
 * an offset for a glow. start() sets the active flag, position, timers and starting alpha, so
 * update() and draw() do nothing until it runs. update() then steps the fade and drift from the
 * wall clock, and draw() uses the alpha index it leaves.
 */
package com.mivivia.snowballfighters.components.game.river;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

public class FlashingSprite extends Sprite {
	int x2, y2, stepX, stepY, durationMs, startX, startY;
	public long endTime = 0;
	long nextFlashTime, nextStepTime;
	boolean fadingOut, active;
	int glowOffsetX, glowOffsetY, alphaIndex;
	Paint[] alphaPaints;

	public FlashingSprite(FullscreenActivity activity, int startX, int startY) {
		super(activity, FullscreenActivity.spriteCache.fog, startX, startY);
		this.startX = startX;
		this.startY = startY;
		// Twenty paints run from alpha 255 at index 0 down to 27 at index 19, so a higher index is
		// fainter.
		this.alphaPaints = new Paint[20];
		this.alphaIndex = 0;
		for (int i = 0; i < 20; i++) {
			alphaPaints[i] = new Paint();
			alphaPaints[i].setAlpha(255 - 12 * i);
		}
	}
	
	public void update() {
		if (active == true) {
			// Flash then end
			if (System.currentTimeMillis() < this.endTime) {
				// In the last 1400 ms the index climbs one step per 70 ms toward 19; fadingOut
				// then blocks the fade-in branch until the next start().
				if (this.endTime - System.currentTimeMillis() < 1400
						&& nextFlashTime < System.currentTimeMillis()
						&& alphaIndex < 19) {
					alphaIndex++;
					fadingOut = true;
					nextFlashTime = System.currentTimeMillis() + 70;
				} else if (alphaIndex > 0 && System.currentTimeMillis() > nextFlashTime && fadingOut == false){
					alphaIndex--;
					nextFlashTime = System.currentTimeMillis() + 70;
				}
				// move
				if (nextStepTime < System.currentTimeMillis()) {
					// The sprite drifts by one step every 200 ms, so its speed depends on the step
					// size and not on the frame rate.
					x2 += stepX;
					y2 += stepY;
					nextStepTime = System.currentTimeMillis() + 200;
				}
			} else {
				active = false;
			}
		}
	}
	
	public void start(int durationMs, int startX, int startY, int stepX, int stepY) {
		if (bitmap == null) {
			bitmap = activity.spriteCache.fog;
		}
		active = true;
		this.x2 = startX;
		this.y2 = startY;
		this.startX = (int) (startX + bitmap.getWidth() * 0.5f);
		this.startY = startY + this.stepY;
		this.stepX = stepX;
		this.stepY = stepY;
		this.durationMs = durationMs;		
		this.endTime = System.currentTimeMillis() + durationMs;
		nextStepTime = System.currentTimeMillis() + 200;
		activity.playSound(12);
		alphaIndex = 19;
		this.fadingOut = false;
		nextFlashTime = System.currentTimeMillis() + 60; 
		
		glowOffsetX = (int) (bitmap.getWidth() * .3f);
		glowOffsetY = (int) (bitmap.getHeight() * .2f);
	}

	public void draw(Canvas canvas) {
		if (active == true) {
			canvas.drawBitmap(bitmap, x2, y2, alphaPaints[alphaIndex]);			 
			canvas.drawBitmap(bitmap, x2 + glowOffsetX, y2 + glowOffsetY,  alphaPaints[alphaIndex]);									
		}
	}
}
