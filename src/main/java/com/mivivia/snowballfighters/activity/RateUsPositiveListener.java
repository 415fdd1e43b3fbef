package com.mivivia.snowballfighters.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Yes of the rate-us prompt: remembers that the player rated, in the preferences and in the game
 * data that onPause writes back, and opens the game's store page.
 */
class RateUsPositiveListener implements DialogInterface.OnClickListener {
	final FullscreenActivity activity;
	final SharedPreferences prefs;

	RateUsPositiveListener(FullscreenActivity activity, SharedPreferences prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("hasRated", true);
		editor.commit();
		activity.gameData.hasRated = true;
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
