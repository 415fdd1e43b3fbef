package com.mivivia.snowballfighters.components.game;

/**
 * Places the banner. When livesLeft is exactly 0, it refills to 3 and shows an interstitial ad.
 */
class LevelCompleteAdTask implements Runnable {
    final GameOverlay owner;

    LevelCompleteAdTask(GameOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.placeBannerAd(true);
        if (owner.activity.livesLeft == 0 ) {
            owner.activity.livesLeft = 3;
            owner.activity.showInterstitialAd();
        }
    }
}
