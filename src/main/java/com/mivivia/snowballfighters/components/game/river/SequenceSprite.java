/*
 * Plays a one-shot splash animation at a fixed spot and plays a sound when it is created; each
 * draw call both advances the frame on a 100 ms clock and paints that frame.
 */
package com.mivivia.snowballfighters.components.game.river;

import android.graphics.Canvas;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

class SequenceSprite extends Sprite {

    int frame;
    long nextTick;

    int mode;

    public SequenceSprite(FullscreenActivity activity, int x, int y, int mode) {
        super(activity, null, x, y);
        activity.playSound(14);
        this.frame = 0;
        this.nextTick = System.currentTimeMillis() + 100;
        this.mode = mode;
    }

    public void draw(Canvas canvas) {
        // Moves at most one frame per draw, so a slow draw rate slows the animation rather than
        // skipping frames.
        if (System.currentTimeMillis() > nextTick) {
            frame++;
            nextTick = System.currentTimeMillis() + 100;
        }
        // Mode 0 uses the small splash frames; any other value uses the big ones.
        if (mode == 0) {
            // Once frame is past the last frame, nothing is drawn, so the splash simply
            // disappears.
            if (activity.spriteCache.splashFrames.size() <= frame) {
                return;
            }
            canvas.drawBitmap(activity.spriteCache.splashFrames.get(frame), x, y, null);
        } else {
            if (activity.spriteCache.bigSplashFrames.size() <= frame) {
                return;
            }
            canvas.drawBitmap(activity.spriteCache.bigSplashFrames.get(frame), x, y, null);
        }
    }
}
