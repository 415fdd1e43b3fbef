package com.mivivia.snowballfighters.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.mivivia.snowballfighters.R;

/**
 * Shows the banner container in front with the pause banner instead of the default banner.
 */
class ShowBannerRunnable implements Runnable {
	final FullscreenActivity activity;
	final FrameLayout adView;

	ShowBannerRunnable(FullscreenActivity activity, FrameLayout adView) {
		this.activity = activity;
		this.adView = adView;
	}

	@Override
	public void run() {
		adView.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.defaultadview).setVisibility(View.GONE);
		activity.findViewById(R.id.adviewLargeBannerPause).setVisibility(View.VISIBLE);
		activity.loadPauseBannerAd();
	}
}
