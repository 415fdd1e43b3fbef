package com.mivivia.snowballfighters.activity;

import android.os.Bundle;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Credits the coins of a watched video and requests the next one when the video closes.
 */
class RewardedVideoListener implements RewardedVideoAdListener {
	final FullscreenActivity activity;
	final Bundle extras;

	RewardedVideoListener(FullscreenActivity activity, Bundle extras) {
		this.activity = activity;
		this.extras = extras;
	}

	@Override
	public void onRewarded(RewardItem reward) {
		activity.gameData.addCoins(reward.getAmount());
	}

	@Override
	public void onRewardedVideoAdClosed() {
		activity.loadRewardedAd();
	}
}
