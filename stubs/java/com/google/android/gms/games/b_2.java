// Stand-in for Play Games' (obfuscated) static entry point: a sign-in scope and the clients.
// No Play Games here; the clients record what the code posts (see each client).
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public class b_2 {
	/** The games sign-in scope. */
	public static final Scope d = new Scope();

	/** Achievements client. */
	public static AchievementsClient a(Activity activity, GoogleSignInAccount account) {
		return new AchievementsClient();
	}

	/** Games client. */
	public static GamesClient b(Activity activity, GoogleSignInAccount account) {
		return new GamesClient();
	}

	/** Invitations client. */
	public static InvitationsClient c(Activity activity, GoogleSignInAccount account) {
		return new InvitationsClient();
	}

	/** Leaderboards client. */
	public static LeaderboardsClient d(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient();
	}

	/** Players client. */
	public static PlayersClient e(Activity activity, GoogleSignInAccount account) {
		return new PlayersClient(account);
	}

	/** Real-time multiplayer client. */
	public static n f(Activity activity, GoogleSignInAccount account) {
		return new n();
	}
}
