package com.mivivia.snowballfighters.activity;

import android.content.Intent;

/**
 * Starts the achievements screen (showSavedGames); its result is not handled.
 */
class LaunchIntentListener implements c.c.a.a.e.e<Intent> {
	final FullscreenActivity activity;

	LaunchIntentListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Intent intent) {
		activity.startActivityForResult(intent, LeaderboardsListener.RC_UNUSED);
	}
}
