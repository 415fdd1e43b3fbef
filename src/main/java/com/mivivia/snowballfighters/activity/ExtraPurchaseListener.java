package com.mivivia.snowballfighters.activity;

import android.content.DialogInterface;

import app.snowball.game.core.ActivityHelper;

/**
 * The buy-coins list: 400 coins, 1000 coins (in-app purchases), or a rewarded video when one is
 * loaded.
 */
class ExtraPurchaseListener implements DialogInterface.OnClickListener {
	final FullscreenActivity activity;

	ExtraPurchaseListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.playSound(0);
		if (which == 0) {
			activity.activityHelper.purchase(ActivityHelper.COINS_400);
		} else if (which == 1) {
			activity.activityHelper.purchase(ActivityHelper.COINS_1000);
		} else if (activity.rewardedVideoAd.isLoaded()) {
			activity.rewardedVideoAd.show();
		}
	}
}
