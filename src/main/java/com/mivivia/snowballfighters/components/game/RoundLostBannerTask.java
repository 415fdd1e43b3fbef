/*
 * Puts the banner ad in place through the activity of the overlay that owns this task.
 */
package com.mivivia.snowballfighters.components.game;

class RoundLostBannerTask implements Runnable {
    final GameOverlay owner;

    RoundLostBannerTask(GameOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.placeBannerAd(true);
    }
}
