// Stand-in for Google sign-in's signed-in account (no sign-in service here). The stand-in uses the
// display name as the player id too.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String displayName;

	public GoogleSignInAccount(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
