// Stand-in for Google sign-in's options and their builder.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
	/** The default games sign-in options. */
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(new ArrayList<Scope>());

	public final List<Scope> scopes;

	GoogleSignInOptions(List<Scope> scopes) {
		this.scopes = scopes;
	}

	public static class Builder {
		private final List<Scope> scopes;

		public Builder(GoogleSignInOptions base) {
			scopes = new ArrayList<>(base.scopes);
		}

		/** Requests a scope. */
		public Builder requestScopes(Scope scope) {
			scopes.add(scope);
			return this;
		}

		/** Builds the options. */
		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(scopes);
		}
	}
}
