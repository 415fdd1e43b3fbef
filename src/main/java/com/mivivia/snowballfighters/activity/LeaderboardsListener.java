package com.mivivia.snowballfighters.activity;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Starts the leaderboards or the achievements screen; its result is not handled.
 */
class LeaderboardsListener implements OnSuccessListener<Intent> {
	/** A request code that onActivityResult does not handle. */
	static final int RC_UNUSED = 5001;

	final FullscreenActivity activity;

	LeaderboardsListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Intent intent) {
		activity.startActivityForResult(intent, RC_UNUSED);
	}
}
