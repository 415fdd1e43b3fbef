package com.mivivia.snowballfighters.components.game;

import android.content.Context;

/**
 * A Snowball that uses the strong-ball image for its side.
 */
public class StrongSnowball extends Snowball {

    public StrongSnowball(Context context, boolean playerSnowball, float maxSpeed, int width, int height, float scale) {
        super(context, playerSnowball, maxSpeed, width, height);

        this.imageIndex = (isPlayer) ? com.mivivia.snowballfighters.activity.ImageIndices.playerStrongBall : com.mivivia.snowballfighters.activity.ImageIndices.enemyStrongBall;
        // For example, maxSpeed 10 gives power 14.
        power = maxSpeed * 1.4f;
    }
}
