// Stand-in for Play Games' players client: the current player is the signed-in account.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import c.c.a.a.e.g;

public class PlayersClient {
	private final GoogleSignInAccount account;

	PlayersClient(GoogleSignInAccount account) {
		this.account = account;
	}

	/** The current player. */
	public g<Player> i() {
		return g.done(new Player());
	}

	/** The current player's id. */
	public g<String> j() {
		return g.done(account.getDisplayName());
	}
}
