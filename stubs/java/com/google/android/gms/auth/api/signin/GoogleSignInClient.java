// Stand-in for Google sign-in's sign-in client.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	public static final String ACTION_SIGN_IN = "signin.SIGN_IN";

	/** The sign-in screen's intent; the host answers it. */
	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}

	/** Signs out. */
	public Task<Void> signOut() {
		GoogleSignIn.lastAccount = null;
		return Task.done(null);
	}
}
