/*
 * Applies the given layout params to the banner container and shows it. It then hides the default
 * banner, shows the pause banner view and asks the activity to load the pause ad.
 */
package com.mivivia.snowballfighters.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mivivia.snowballfighters.R;

/**
 * Tablet form of ShowBannerRunnable: also applies the container's layout params.
 */
class ShowBannerLayoutRunnable implements Runnable {
	final FullscreenActivity activity;
	final FrameLayout adView;
	final RelativeLayout.LayoutParams params;

	ShowBannerLayoutRunnable(FullscreenActivity activity, FrameLayout adView, RelativeLayout.LayoutParams params) {
		this.activity = activity;
		this.adView = adView;
		this.params = params;
	}

	@Override
	public void run() {
		adView.setLayoutParams(params);
		adView.setVisibility(View.VISIBLE);
		// The default banner is hidden and the pause view shown before loadPauseBannerAd, so the
		// ad loads into a view that is already visible.
		activity.findViewById(R.id.defaultadview).setVisibility(View.GONE);
		activity.findViewById(R.id.adviewLargeBannerPause).setVisibility(View.VISIBLE);
		activity.loadPauseBannerAd();
	}
}
