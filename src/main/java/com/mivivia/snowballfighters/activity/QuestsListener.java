package com.mivivia.snowballfighters.activity;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Starts the select-opponents screen (showQuests); its result comes back as RC_SELECT_PLAYERS.
 */
class QuestsListener implements OnSuccessListener<Intent> {
	final FullscreenActivity activity;

	QuestsListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Intent intent) {
		activity.startActivityForResult(intent, FullscreenActivity.RC_SELECT_PLAYERS);
	}
}
