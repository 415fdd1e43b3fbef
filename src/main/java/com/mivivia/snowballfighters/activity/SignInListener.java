package com.mivivia.snowballfighters.activity;

/**
 * Completion of the sign-out (signInSilently): forgets the account and player and shows the
 * player bar signed out.
 */
class SignInListener implements c.c.a.a.e.c_2<Void> {
	final FullscreenActivity activity;

	SignInListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c.c.a.a.e.g<Void> task) {
		activity.signedInAccount = null;
		activity.player = null;
		activity.disableMusic();
	}
}
