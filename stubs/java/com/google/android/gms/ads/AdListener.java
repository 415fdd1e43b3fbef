// Stand-in for AdMob's ad listener, extended by the game (no ad network here: nothing calls it).
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
