package com.mivivia.snowballfighters.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the pause banner once an ad has loaded, and hides it when none could be loaded.
 */
class BannerAdListener extends AdListener {
	final FullscreenActivity activity;
	final AdView adView;

	BannerAdListener(FullscreenActivity activity, AdView adView) {
		this.activity = activity;
		this.adView = adView;
	}

	@Override
	public void onAdLoaded() {
		adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		adView.setVisibility(View.GONE);
	}
}
