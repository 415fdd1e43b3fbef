package com.mivivia.snowballfighters.activity;

/**
 * Keys of SpriteCache.projectileBitmaps and the tree kinds of AnimatedSprite.
 * The other names are aliases of the keys that SpriteCache puts.
 */
public class ImageIndices {
    public static final int SNOWBALL = 0;
    public static final int SNOWBALL_SPLASH_AIR = 1;
    public static final int SNOWBALL_SPLASH_WALL = 2;
    public static final int POWERBALL_PLAYER = 3;
    public static final int POWERBALL_OPPONENT = 4;

    /** Impact frame of a ball that landed on the ground. */
    public static final int SNOWBALL_MISS = SNOWBALL_SPLASH_AIR;
    /** Impact frame of a ball that hit the ice wall. */
    public static final int SNOWBALL_HIT = SNOWBALL_SPLASH_WALL;
    public static final int playerStrongBall = POWERBALL_PLAYER;
    public static final int enemyStrongBall = POWERBALL_OPPONENT;

    /** Tree kinds: mainFrames is tree 1, TREE_2 and altFrames tree 2. */
    public static final int mainFrames = 10;
    public static final int TREE_2 = 11;
    public static final int altFrames = TREE_2;
}
