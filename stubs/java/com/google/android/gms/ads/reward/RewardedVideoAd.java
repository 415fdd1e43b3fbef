// Stand-in for AdMob's rewarded video ad. No ad network here, so it never loads; it records the
// requests (requestCount, lastAdUnitId).
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	public int requestCount;
	public String lastAdUnitId;

	public void loadAd(String adUnitId, AdRequest request) {
		requestCount++;
		lastAdUnitId = adUnitId;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
