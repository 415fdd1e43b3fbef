package com.mivivia.snowballfighters.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of the sign-out (signOut): forgets the account and player and shows the
 * player bar signed out.
 */
class SignOutListener implements OnCompleteListener<Void> {
	final FullscreenActivity activity;

	SignOutListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Task<Void> task) {
		activity.signedInAccount = null;
		activity.player = null;
		activity.showSignedOut();
	}
}
