/*
 * Collectible item placed at a given point with a random type and drawn as a square bitmap until
 * it expires six seconds after creation. applyEffect, when called while the item is alive, plays a
 * sound, deactivates the item and either grants coins or asks the game controller for a reset or a
 * bonus spawn. draw shows the item normally, flickers it during its last two seconds and draws
 * nothing once it is deactivated or expired.
 */
package com.mivivia.snowballfighters.components.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

/**
 * description of a powerup.
 */
public class PowerUp {

    /**
     * Shared by every instance; each constructor sets its alpha to 55, which makes the flicker
     * frames faint.
     */
    static Paint paint = new Paint();
    PowerUpType type = null;
    Bitmap bitmap = null;
    CanvasArea canvasArea = null;
    FullscreenActivity activity = null;
    long expireTime = 0L;
    long lastFlickTime = 0L;
    int frame = 0; // for flickering animation
    /**
     * Set when a REINFORCEMENT is created; cleared when it is applied.
     */
    boolean collected = false;
    boolean active = true;
    public Rect bounds = new Rect(0, 0, 0, 0);

    /**
     * Math.random is in [0,1). This gives 35% FIVECOINS, 25% TENCOINS, 5% TWENTYFIVECOINS and 25%
     * HEAL. The last 10% gives REINFORCEMENT while hitsLeft is below 3, and HEAL otherwise.
     */
    public PowerUp(FullscreenActivity act, CanvasArea canvasArea, int x, int y) {

        activity = act;
        this.canvasArea = canvasArea;
        // Side length in pixels: 40 at displayScale 1, 80 at 2.
        int size = (int) (40 * activity.displayScale);
        double r = Math.random();
        paint.setAlpha(55);
        // The square's top-left corner is at (x, y).
        bounds = new Rect(x, y, x + size, y + size);
        if (r < 0.35) {
            type = PowerUpType.FIVECOINS;
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.itemfivecoins);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        }
        else if (r < 0.6) {
            type = PowerUpType.TENCOINS;
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.itemtencoins);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        }
        else if (r < 0.65) {
            type = PowerUpType.TWENTYFIVECOINS;
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.itemtwentyfivecoins);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        }
        else if (r < 0.9) {
            type = PowerUpType.HEAL;
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_heal);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        }
        else if(r<=1.0){
            // Example: r = 0.95 with hitsLeft 2 gives REINFORCEMENT; with hitsLeft 3 it gives
            // HEAL.
            if(activity.playerField.multiplayer.level.hitsLeft < 3 && !collected) {
                type = PowerUpType.REINFORCEMENT;
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_reinforce);
                collected = true;
            } else{
                type = PowerUpType.HEAL;
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_heal);
            }
            // The bitmap from either branch is scaled to size here.
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        }

        // Created at time t, the item blinks from t + 4000 ms and is dead from t + 6000 ms.
        expireTime = System.currentTimeMillis() + 6000;
    }

    /**
     * Does nothing after expiry; coin items add 2, 5 and 10 coins for FIVECOINS, TENCOINS and
     * TWENTYFIVECOINS.
     */
    public void applyEffect() {
        if(isAlive()) {
            activity.playSound(0);
            active = false;
            if (type == PowerUpType.FIVECOINS) {
                activity.gameData.addCoins(2);
            } else if (type == PowerUpType.TENCOINS) {
                activity.gameData.addCoins(5);
            } else if (type == PowerUpType.TWENTYFIVECOINS) {
                activity.gameData.addCoins(10);
            } else if (type == PowerUpType.HEAL) {
                canvasArea.multiplayer.requestReset();
            } else if(type == PowerUpType.REINFORCEMENT) {
                collected = false;
                canvasArea.multiplayer.requestBonusSpawn();
            }
        }
    }

    public void draw(Canvas canvas) {
        if (canvas != null && bitmap != null) {
            // After applyEffect clears active, the item is no longer drawn.
            if (!active) {
                active = false;
                return;
            }

            // Expired items draw nothing.
            if (isAlive()) {
                if (isBlinking()) { // flicker before expiring
                    // frame advances at most once per 250 ms, so even frames (faint paint) and odd
                    // frames (full opacity) alternate about four times a second.
                    if (System.currentTimeMillis() > lastFlickTime + 250) {
                        lastFlickTime = System.currentTimeMillis();
                        frame++;
                    }
                    if (frame % 2 == 0) {
                        canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
                        return;
                    }
                }
                canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
            }
        }
    }

    public boolean isBlinking() {
        // Strict comparisons: blinking starts just after expireTime minus 2000 ms, and life ends
        // at expireTime.
        return System.currentTimeMillis() > expireTime - 2000;
    }

    public boolean isAlive() {
        return System.currentTimeMillis() < expireTime;
    }

    enum PowerUpType {
        HEAL, FIVECOINS, TENCOINS, TWENTYFIVECOINS, REINFORCEMENT
    }
}
