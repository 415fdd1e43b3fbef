// Stand-in for AdMob's banner view: a plain view that inflates from the layout. No ad network here,
// so nothing ever loads; it counts the requests (requestCount).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public int requestCount;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		requestCount++;
	}

	public void setAdListener(AdListener listener) {
	}
}
