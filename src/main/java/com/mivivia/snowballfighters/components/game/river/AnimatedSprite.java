/*
 * Draws a tree at a fixed position and plays a short hit animation on it. The constructor picks
 * the normal tree image from kind and derives a bottom line and four hit boxes from that image's
 * size, and these stay fixed afterwards. Callers hit-test with containsPoint or collidesWith, call
 * start when the tree is struck, then call advanceFrame each tick before draw so the image steps
 * through the hit frames on wall-clock timing.
 */
package com.mivivia.snowballfighters.components.game.river;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.ImageIndices;

public class AnimatedSprite {

    FullscreenActivity activity;
    int x;
    /**
     * Wall-clock time in milliseconds after which advanceFrame may switch to the next hit frame.
     */
    long nextFrameTime;
    /**
     * Stays at -1 until start is called, so advanceFrame does nothing before the first hit; stays
     * at 2 once the animation has ended.
     */
    int frameStep;
    int y;
    int paused;
    int kind;

    Bitmap image;

    public int bottomY;

    /**
     * All boxes are in canvas coordinates, offset from x and y by fractions of the image size.
     */
    public Rect bodyBox;
    Rect headBox;
    Rect legBox;
    Rect baseBox;

    public AnimatedSprite(FullscreenActivity activity, int x, int y, int type) {
        this.activity = activity;
        this.x = x;
        this.nextFrameTime = 0;
        this.frameStep = -1;
        this.y = y;
        paused = 0;
        this.kind = type;
        if (kind == ImageIndices.TREE_2)
            this.image = FullscreenActivity.spriteCache.tree2Normal;
        else
            this.image = FullscreenActivity.spriteCache.tree1Normal;

        // With y = 100 and a 200-pixel-tall image, bottomY is 100 + 160 = 260.
        bottomY = (int)(y + 0.8f * image.getHeight());

        int bodyBoxLeft = (int)(x + .4f * image.getWidth());
        int bodyBoxTop = (int)(y + .72f * image.getHeight());
        int bodyBoxRight = (int)(x + 0.6f * image.getWidth());
        int bodyBoxBottom =(int)(y + 0.9 * image.getHeight());

        // With x = 50 and a 100-pixel-wide image, left is 90 and right is 110, which is the middle
        // fifth of the width.
        bodyBox = new Rect(bodyBoxLeft, bodyBoxTop, bodyBoxRight, bodyBoxBottom);

        int headBoxLeft = (int)(x + .4f * image.getWidth());
        int headBoxTop = (int)(y + .3f *image.getHeight());
        int headBoxRight = (int)(x + 0.6 * image.getWidth());
        int headBoxBottom = (int)(y + .8 * image.getHeight());

        headBox = new Rect(headBoxLeft, headBoxTop, headBoxRight, headBoxBottom);

        int legBoxLeft = (int)(x + .158f * image.getWidth());
        int legBoxTop = (int)(y + .46f * image.getHeight());
        int legBoxRight = (int)(x + .84f * image.getWidth());
        int legBoxBottom = (int)(y + .69 * image.getHeight());

        legBox = new Rect(legBoxLeft, legBoxTop, legBoxRight, legBoxBottom);

        int baseBoxLeft = (int)(x + .29f * image.getWidth());
        int baseBoxTop = (int)(y + .297f * image.getHeight());
        int baseBoxRight = (int)(x + .71f * image.getWidth());
        int baseBoxBottom = (int)(y + .467 * image.getHeight());

        baseBox = new Rect(baseBoxLeft, baseBoxTop, baseBoxRight, baseBoxBottom);
    }

    public void start() {
        activity.playSound(13);
        this.frameStep = 0;
        // The first switch in advanceFrame comes no sooner than 70 ms after the hit.
        this.nextFrameTime = System.currentTimeMillis() + 70;
        this.paused = 0;
        if (kind == ImageIndices.TREE_2)
            this.image = FullscreenActivity.spriteCache.tree2Hit1;
        else
            this.image = FullscreenActivity.spriteCache.tree1Hit1;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(image, x, y, null);
    }

    /**
     * Because intersects needs strict overlap with the 1x1 box, a point counts when left <= x <
     * right and top <= y < bottom; only bodyBox is checked.
     */
    public boolean containsPoint(int x, int y) {
        boolean contains;

        contains = this.bodyBox.intersects(x, y, x + 1, y + 1);

        return contains;
    }

    /**
     * Tests the head, leg and base boxes in turn and stops at the first overlap; bodyBox plays no
     * part here.
     */
    public boolean collidesWith (Rect other) {
        if (headBox == null || legBox == null || baseBox == null) return false;
        boolean result = other.intersects(headBox.left, headBox.top, headBox.right, headBox.bottom);
        if (!result)
            result = other.intersects(legBox.left, legBox.top, legBox.right, legBox.bottom);
        if (!result)
            result = other.intersects(baseBox.left, baseBox.top, baseBox.right, baseBox.bottom);
        return result;
    }

    // Hit animation: two short frames, a long hold, then back to the normal image.
    public void advanceFrame() {
        if(paused == 0 && System.currentTimeMillis() > nextFrameTime) {
            if (frameStep == 0) {
                if (kind == ImageIndices.TREE_2)
                    this.image = FullscreenActivity.spriteCache.tree2Hit2;
                else
                    this.image = FullscreenActivity.spriteCache.tree1Hit2;
                this.frameStep++;
                this.nextFrameTime = System.currentTimeMillis() + 70;
            } else if (frameStep == 1) {
                if (kind == ImageIndices.TREE_2)
                    this.image = FullscreenActivity.spriteCache.tree2NormalAlt;
                else
                    this.image = FullscreenActivity.spriteCache.tree1Hit3;
                this.frameStep++;
                this.nextFrameTime = System.currentTimeMillis() + 1500;
            } else if (frameStep == 2) {
                if (kind == ImageIndices.TREE_2)
                    this.image = FullscreenActivity.spriteCache.tree2Normal;
                else
                    this.image = FullscreenActivity.spriteCache.tree1Normal;
            }
        }
    }

}
