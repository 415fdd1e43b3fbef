// Stand-in for Play Games' leaderboards client: records each submitted score in `scores`
// ("<leaderboard id> <score>"); its screen is an intent.
package com.google.android.gms.games;

import android.content.Intent;

import c.c.a.a.e.g;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient {
	public static final String ACTION_LEADERBOARDS = "games.SHOW_LEADERBOARDS";
	public static final List<String> scores = new ArrayList<>();

	/** Submits a score. */
	public void a(String leaderboardId, long score) {
		scores.add(leaderboardId + " " + score);
	}

	/** The all-leaderboards screen's intent. */
	public g<Intent> i() {
		return g.done(new Intent(ACTION_LEADERBOARDS));
	}
}
