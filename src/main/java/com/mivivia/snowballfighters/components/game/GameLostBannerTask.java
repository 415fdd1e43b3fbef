/*
 * Puts the banner ad in place through the activity of the overlay that owns this task.
 */
package com.mivivia.snowballfighters.components.game;

class GameLostBannerTask implements Runnable {
    final GameOverlay owner;

    GameLostBannerTask(GameOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.placeBannerAd(true);
    }
}
