// Stand-in for Google sign-in's (obfuscated) static entry point. No sign-in service here: the host
// answers the sign-in intent; a result intent carrying EXTRA_ACCOUNT (the display name) signs in,
// any other result fails. The last signed-in account is kept until sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import c.c.a.a.e.g;

public class a_2 {
	public static final String EXTRA_ACCOUNT = "signin.account";

	static GoogleSignInAccount lastAccount;

	/** Host side: the result intent of a successful sign-in screen. */
	public static Intent result(String displayName) {
		return new Intent().putExtra(EXTRA_ACCOUNT, displayName);
	}

	/** The sign-in client. */
	public static c_2 a(Activity activity, GoogleSignInOptions options) {
		return new c_2();
	}

	/** The last signed-in account, or null. */
	public static GoogleSignInAccount a(Context context) {
		return lastAccount;
	}

	/** The account from the sign-in screen's result intent. */
	public static g<GoogleSignInAccount> a(Intent data) {
		g<GoogleSignInAccount> task = new g<>();
		if (data != null && data.getStringExtra(EXTRA_ACCOUNT) != null) {
			lastAccount = new GoogleSignInAccount(data.getStringExtra(EXTRA_ACCOUNT));
			task.succeed(lastAccount);
		} else {
			task.fail();
		}
		return task;
	}
}
