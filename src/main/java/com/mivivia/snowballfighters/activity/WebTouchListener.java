package com.mivivia.snowballfighters.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the house ad opens the advertised game in the store.
 */
class WebTouchListener implements View.OnTouchListener {
	final FullscreenActivity activity;

	WebTouchListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=geochallenge")));
		}
		return true;
	}
}
