// Stand-in for AdMob's interstitial ad. No ad network here, so it never loads; the requests are
// counted in the static requestCount (the game makes a new one for each request).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public static int requestCount;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		requestCount++;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
