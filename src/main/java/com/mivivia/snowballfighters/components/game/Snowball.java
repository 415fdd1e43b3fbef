/*
 * Moves one thrown snowball and its shadow in fixed steps across the field and reports hits,
 * misses and its position. launch sets the step count and the remaining distance; each update call
 * then moves the sprite origin by an equal share, player balls toward the top-left and opponent
 * balls toward the bottom-right. When the step counter reaches 0 the ball shows its hit or miss
 * sprite, and 50 calls later it is marked done. onHit, onMissed and deactivate cut the flight
 * short, and buildUpdate turns the position into field fractions.
 */
package com.mivivia.snowballfighters.components.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.ImageIndices;
import com.mivivia.snowballfighters.components.game.river.ObstacleSprite;

import app.multiplayer.SnowballState;

import java.util.LinkedList;

public class Snowball {
    /**
     * Static, so every snowball shares the activity, speedRatio, verticalOffset and shadow bitmap
     * last set by any constructor.
     */
    static FullscreenActivity activity;
    /**
     * Ratio of vertical to horizontal travel; the first constructor resets it to 0.5 for all
     * snowballs.
     */
    static float speedRatio = 0.5F;
    /**
     * Shadow offset below the ball, computed once: 70 scaled pixels, times 1.5 on tablets, e.g.
     * 140 at scale 2 or 210 on a tablet.
     */
    static int verticalOffset = 0;
    public Rect hitbox;
    public boolean launched;
    public boolean done;
    /**
     * Throw strength; launch raises it to a floor, and it sets both the step length and the range.
     */
    public float power;
    public boolean hitTarget = false;
    public int seed;
    public LinkedList<Integer> trail;
    public boolean isPlayer;
    static Bitmap snowballBitmap;
    static int roundsPerPower = 2;
    /**
     * Inset on each side of the hitbox, roundsPerPower times displayScale, e.g. 4 px at scale 2;
     * only the first constructor sets it, so it stays 0 for the second.
     */
    int margin;
    /**
     * Top-left of the ball sprite, the point that update moves.
     */
    int originX;
    int originY;
    int imageIndex;
    /**
     * Position where the shadow is drawn under the ball.
     */
    float screenX;
    int screenY;
    /**
     * Steps left in flight: positive while moving, 0 on the impact frame, then negative until -50
     * ends the snowball.
     */
    int stepDivisor = 1000;
    /**
     * Step count set by launch, used to scale the shadow distance.
     */
    int totalRounds = 0;
    boolean visible = true;
    /**
     * Distance still to travel; each update moves by the remaining distance divided by
     * stepDivisor.
     */
    int remainingDx = 0;
    int remainingDy = 0;



    /**
     * Starts the ball at the player's position with the shadow verticalOffset below it; power is
     * only applied when launch runs.
     */
    public Snowball(Context context, boolean isPlayer, float power, int playerX, int playerY) {
        seed = (int) (Math.random() * 1000);
        hitbox = new Rect(0, 0, 0, 0);
        launched = false;
        done = false;
        this.power = 0;
        activity = (FullscreenActivity) context;
        // Only the first construction computes verticalOffset; later ones keep the stored value.
        if (verticalOffset == 0) {
            verticalOffset = (int) (70.0F * activity.displayScale);
            if (activity.isTablet) {
                verticalOffset = (int) (verticalOffset * 1.5F);
            }
        }
        trail = new LinkedList<Integer>();
        this.isPlayer = isPlayer;
        speedRatio = 0.5F;
        originX = playerX;
        originY = playerY;
        imageIndex = ImageIndices.SNOWBALL;
        this.power = power;
        screenX = originX;
        screenY = originY + verticalOffset;
        snowballBitmap = FullscreenActivity.spriteCache.snowballShadow;
        margin = ((int) (roundsPerPower * activity.displayScale));
    }

    /**
     * Places the ball from a given point: the sprite origin moves up and left by the
     * snowballheight dimension, and verticalOffset is used as already stored, staying 0 if the
     * first constructor never ran.
     */
    public Snowball(Context context, boolean isPlayer, float size, int x, int y, float speedRatio, boolean direction) {
        hitbox = new Rect(0, 0, 0, 0);
        launched = false;
        done = false;
        power = 0;
        activity = (FullscreenActivity) context;
        seed = (int) (System.currentTimeMillis() % activity.lastResumeTime);
        this.isPlayer = isPlayer;
        int height = (int) activity.getResources().getDimension(R.dimen.snowballheight);
        originX = (x - height);
        originY = (y - height);
        imageIndex = ImageIndices.SNOWBALL;
        power = size;
        // the shadow starts from the given point, not from the shifted sprite origin
        screenX = x;
        screenY = y + verticalOffset;
        snowballBitmap = FullscreenActivity.spriteCache.snowballShadow;
    }

    /**
     * Ends the ball at once with a sound, hiding the shadow and emptying the hitbox so it no
     * longer collides.
     */
    public void onMissed() {
        launched = false;
        activity.playSound(2);
        visible = false;
        done = true;
        hitbox = new Rect(0, 0, 0, 0);
    }

    /**
     * The ball sprite at imageIndex is drawn on every call, and visible only gates the shadow, so
     * after impact the hit or miss sprite stays drawn.
     */
    public void draw(Canvas paramCanvas) {
        paramCanvas.drawBitmap(FullscreenActivity.spriteCache.projectileBitmaps.get(imageIndex), originX, originY, null);
        if (visible) {
            paramCanvas.drawBitmap(snowballBitmap, screenX, screenY, null);
        }
    }

    /**
     * Opponent balls end at once. A player ball hides its shadow, sets hitTarget and makes a short
     * final move: one step of half a unit when the obstacle is not overlapped 4 units ahead or
     * when at most 2 steps remain, else two steps covering 4 units. With power 0.5 and scale 2 a
     * unit is 13, giving 6 by 3 pixels, or two moves of 26 by 13.
     */
    public void onHit(ObstacleSprite paramObstacleSprite) {
        if (!isPlayer) {
            launched = false;
            done = true;
            visible = false;
            stepDivisor = -50;
            hitbox = new Rect(0, 0, 0, 0);
            activity.playSound(3);
        } else {
            visible = false;
            if ((!overlaps(paramObstacleSprite)) || (stepDivisor <= 2)) {
                this.stepDivisor = 1;
                this.remainingDx = ((int) (0.5D * ((6.0F + this.power * 1.0F) * this.activity.displayScale)));
                this.remainingDy = ((int) ((double) ((6.0F + this.power * 1.0F) * this.activity.displayScale) * speedRatio * 0.5D));
                this.hitbox = new Rect(0, 0, 0, 0);
            } else {
                stepDivisor = 2;
                this.remainingDx = ((int) (4.0D * ((6.0F + this.power * 1.0F) * activity.displayScale)));
                this.remainingDy = ((int) ((double) ((6.0F + this.power * 1.0F) * activity.displayScale) * speedRatio * 4.0D));
                hitbox = new Rect(0, 0, 0, 0);
            }
            activity.gameData.dirty = true;
            hitTarget = true;
        }
    }

    /**
     * Uses Rect.intersect to narrow paramRect to its overlap with the ball's inset box placed 8
     * units ahead toward the top-left; it returns false and leaves paramRect unchanged when they
     * do not overlap.
     */
    public boolean clipToBounds(Rect paramRect) {
        double unit = (6.0F + this.power * 1.0F) * this.activity.displayScale;

        int left = (int) (this.originX - unit * 4.0D * 2.0D);
        int top = (int) (this.originY - unit * speedRatio * 4.0D * 2.0D);
        int right = left + FullscreenActivity.spriteCache.projectileBitmaps.get(ImageIndices.SNOWBALL).getWidth() - margin;
        int bottom = top + FullscreenActivity.spriteCache.projectileBitmaps.get(ImageIndices.SNOWBALL).getHeight() - margin;
        return paramRect.intersect(left + this.margin, top + this.margin, right, bottom);
    }

    /**
     * Hides and ends the ball without the sound or hitbox reset that onMissed does.
     */
    public void deactivate() {
        visible = false;
        done = true;
    }

    /**
     * Looks 4 units ahead toward the top-left, the direction player balls travel, and tests that
     * margin-inset box against the obstacle's body boxes.
     */
    public boolean overlaps(ObstacleSprite paramObstacleSprite) {
        Rect localRect = new Rect();
        double unit = (6.0F + this.power * 1.0F) * this.activity.displayScale;
        int left = (int) (this.originX - unit * 4.0D);
        int top = (int) (this.originY - unit * speedRatio * 4.0D);

        int h = FullscreenActivity.spriteCache.projectileBitmaps.get(ImageIndices.SNOWBALL).getHeight();

        localRect.bottom = (top + (h) - margin);
        localRect.left = (left + this.margin);
        localRect.top = (top + this.margin);
        localRect.right = (left + FullscreenActivity.spriteCache.projectileBitmaps.get(ImageIndices.SNOWBALL).getWidth() - this.margin);
        return paramObstacleSprite.intersectsBodyBoxes(localRect);
    }

    public void update() {
        if (this.done) {
            return;
        }
        if (this.stepDivisor > 0) {
            // Dividing the remaining distance by the steps left keeps the moves even: dx 486 over
            // 27 steps moves 18 on every call.
            int j = this.remainingDx / this.stepDivisor;
            int k = this.remainingDy / this.stepDivisor;
            this.remainingDx -= j;
            this.remainingDy -= k;
            if (this.isPlayer) {
                this.originX -= j;
                this.originY -= k;
            } else {
                this.originX += j;
                this.originY += k;
            }
            // ratio falls from 1 toward 0 over the flight, so the shadow drop shrinks from 52
            // scaled pixels toward 10; at scale 2 that is 104 down toward 20.
            float ratio = (float) this.stepDivisor / this.totalRounds;
            screenX = originX;
            screenY = originY + (int) ((ratio * 42.0F + 10.0F) * activity.displayScale);
            updateHitbox();
        } else if (this.stepDivisor == 0) {
            this.imageIndex = (!this.hitTarget ? ImageIndices.SNOWBALL_MISS : ImageIndices.SNOWBALL_HIT);
            this.activity.playSound(3);
            this.activity.gameData.dirty = true;
            this.visible = false;
            this.launched = false;
        } else if (this.stepDivisor <= -50) {
            this.done = true;
        }
        this.stepDivisor -= 1;
    }

    /**
     * Position is sent as fractions of the player field; for example, originX 540 on a field 1080
     * wide gives 0.5.
     */
    public SnowballState buildUpdate() {
        SnowballState localSnowballState = new SnowballState();
        localSnowballState.type = this.seed;
        int height = this.activity.playerField.height;
        int width = this.activity.playerField.width;
        localSnowballState.size = this.power;
        localSnowballState.positionX = ((float) this.originX / width);
        localSnowballState.positionY = ((float) this.originY / height);
        return localSnowballState;
    }

    public void launch() {
        // Puts the shadow directly under the ball and fills the hitbox before the first update.
        this.screenX = this.originX;
        this.screenY = (this.originY + verticalOffset);
        updateHitbox();
        this.launched = true;
        // Raises power to at least 0.1, and opponent balls to at least 0.3, before the range and
        // step length are derived from it.
        if (this.power < 0.1D) {
            this.power = 0.1F;
        }
        if (!this.isPlayer) {
            if (this.power < 0.3D) {
                this.power = 0.3F;
            }
        }
        float increment = this.power * 2.0F + 8.0F;
        // Tablets use a longer step, so the same throwRange and scale take fewer steps.
        if (this.activity.isTablet) {
            increment = this.power * 2.0F + 11.0F;
        }
        double each = increment * this.activity.displayScale;
        // Travel is about throwRange * power pixels, cut down to whole steps. For example,
        // throwRange 1000, power 0.5 and scale 2 on a phone give each 18, 500 / 18 gives 27
        // steps, then dx 486 and dy 243. Zero steps means the next update is the impact frame.
        this.totalRounds = ((int) ((int) (this.activity.throwRange * this.power) / each));
        this.stepDivisor = this.totalRounds;
        Log.v("totalRoundsToFinish", "totalRoundsToFinish|power " + this.totalRounds + "|" + this.power);
        this.remainingDx = ((int) (each * this.stepDivisor));
        this.remainingDy = ((int) (each * speedRatio * this.stepDivisor));
        this.activity.playSound(1);
    }

    /**
     * Always uses the plain snowball sprite size, inset by margin on every side, whatever
     * imageIndex shows.
     */
    public void updateHitbox() {
        this.hitbox.bottom = (this.originY + FullscreenActivity.spriteCache.projectileBitmaps.get(ImageIndices.SNOWBALL).getHeight() - this.margin);
        this.hitbox.left = (this.originX + this.margin);
        this.hitbox.top = (this.originY + this.margin);
        this.hitbox.right = (this.originX + FullscreenActivity.spriteCache.projectileBitmaps.get(ImageIndices.SNOWBALL).getWidth() - this.margin);
    }
}
