package com.mivivia.snowballfighters.activity;

/**
 * Hides the banner (on tablets the pause banner).
 */
class HideBannerRunnable implements Runnable {
	final FullscreenActivity activity;

	HideBannerRunnable(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideAdBanner();
	}
}
