// Stand-in for Google sign-in's static entry point. No sign-in service here: the host
// answers the sign-in intent; a result intent carrying EXTRA_ACCOUNT (the display name) signs in,
// any other result fails. The last signed-in account is kept until sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
	public static final String EXTRA_ACCOUNT = "signin.account";

	static GoogleSignInAccount lastAccount;

	/** Host side: the result intent of a successful sign-in screen. */
	public static Intent result(String displayName) {
		return new Intent().putExtra(EXTRA_ACCOUNT, displayName);
	}

	/** The sign-in client. */
	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	/** The last signed-in account, or null. */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return lastAccount;
	}

	/** The account from the sign-in screen's result intent. */
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		Task<GoogleSignInAccount> task = new Task<>();
		if (data != null && data.getStringExtra(EXTRA_ACCOUNT) != null) {
			lastAccount = new GoogleSignInAccount(data.getStringExtra(EXTRA_ACCOUNT));
			task.succeed(lastAccount);
		} else {
			task.fail();
		}
		return task;
	}
}
