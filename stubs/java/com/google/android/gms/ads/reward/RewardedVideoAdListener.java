// Stand-in for AdMob's rewarded video listener, implemented by the game.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
	void onRewarded(RewardItem reward);

	void onRewardedVideoAdClosed();
}
