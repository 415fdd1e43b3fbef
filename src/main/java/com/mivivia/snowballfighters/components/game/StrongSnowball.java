/*
 * Snowball variant: after the base constructor runs, it picks the strong image for its side and
 * multiplies the power by 1.4.
 */
package com.mivivia.snowballfighters.components.game;

import android.content.Context;

public class StrongSnowball extends Snowball {

    public StrongSnowball(Context context, boolean playerSnowball, float power, int x, int y, float scale) {
        super(context, playerSnowball, power, x, y);

        this.imageIndex = (isPlayer) ? com.mivivia.snowballfighters.activity.ImageIndices.playerStrongBall : com.mivivia.snowballfighters.activity.ImageIndices.enemyStrongBall;
        // For example, a power of 10 becomes 14.
        this.power = power * 1.4f;
    }
}
