package com.mivivia.snowballfighters.components.game;

/**
 * Takes one from the activity's adCountdown, then places the banner ad.
 */
class AdCountdownTask implements Runnable {
    final GameOverlay owner;

    AdCountdownTask(GameOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.adCountdown--;
        owner.activity.placeBannerAd(true);
    }
}
