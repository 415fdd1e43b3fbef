// Stand-in for Google sign-in's (obfuscated) sign-in client.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import c.c.a.a.e.g;

public class c_2 {
	public static final String ACTION_SIGN_IN = "signin.SIGN_IN";

	/** The sign-in screen's intent; the host answers it. */
	public Intent i() {
		return new Intent(ACTION_SIGN_IN);
	}

	/** Signs out. */
	public g<Void> j() {
		a_2.lastAccount = null;
		return g.done(null);
	}
}
