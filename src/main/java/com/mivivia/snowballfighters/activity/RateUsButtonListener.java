package com.mivivia.snowballfighters.activity;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * Rate-us button of the about dialog: does what Yes of the rate-us prompt does.
 */
class RateUsButtonListener implements View.OnClickListener {
	final FullscreenActivity activity;

	RateUsButtonListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.playSound(0);
		new RateUsPositiveListener(activity, PreferenceManager.getDefaultSharedPreferences(activity))
				.onClick(null, 0);
	}
}
