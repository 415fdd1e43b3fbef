// Stand-in for Google sign-in's options and their (obfuscated) builder a_2.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
	/** The default games sign-in options. */
	public static final GoogleSignInOptions f = new GoogleSignInOptions(new ArrayList<Scope>());

	public final List<Scope> scopes;

	GoogleSignInOptions(List<Scope> scopes) {
		this.scopes = scopes;
	}

	public static class a_2 {
		private final List<Scope> scopes;

		public a_2(GoogleSignInOptions base) {
			scopes = new ArrayList<>(base.scopes);
		}

		/** Requests a scope. */
		public a_2 a(Scope scope) {
			scopes.add(scope);
			return this;
		}

		/** Builds the options. */
		public GoogleSignInOptions a() {
			return new GoogleSignInOptions(scopes);
		}
	}
}
