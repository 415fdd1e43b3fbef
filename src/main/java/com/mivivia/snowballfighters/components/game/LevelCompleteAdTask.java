package com.mivivia.snowballfighters.components.game;

/**
 * Places the banner. When adCountdown is exactly 0, it refills to 3 and shows an interstitial ad.
 */
class LevelCompleteAdTask implements Runnable {
    final GameOverlay owner;

    LevelCompleteAdTask(GameOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.placeBannerAd(true);
        if (owner.activity.adCountdown == 0 ) {
            owner.activity.adCountdown = 3;
            owner.activity.showInterstitialAd();
        }
    }
}
