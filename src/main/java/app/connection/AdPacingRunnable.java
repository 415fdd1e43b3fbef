/*
 * Posted to the UI thread by handleCommand(5): calls placeBannerAd(false), then shows an
 * interstitial only once adCountdown has reached 0.
 */
package app.connection;

class AdPacingRunnable implements Runnable {

    final MessageConnection connection;

    AdPacingRunnable(MessageConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        this.connection.activity.placeBannerAd(false);
        // Resetting to 3 restarts the countdown.
        if (this.connection.activity.adCountdown == 0) {
            this.connection.activity.adCountdown = 3;
            this.connection.activity.showInterstitialAd();
        }
    }
}
