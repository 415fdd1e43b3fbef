/*
 * Calls placeBannerAd with false and then hides the banner, both through the activity of the
 * owning overlay.
 */
package com.mivivia.snowballfighters.components.game;

class NextLevelHideBannerTask implements Runnable {
    final GameOverlay owner;

    NextLevelHideBannerTask(GameOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.placeBannerAd(false);
        owner.activity.hideAdBanner();
    }
}
