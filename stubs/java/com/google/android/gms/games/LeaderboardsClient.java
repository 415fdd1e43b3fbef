// Stand-in for Play Games' leaderboards client: records each submitted score in `scores`
// ("<leaderboard id> <score>"); its screen is an intent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient {
	public static final String ACTION_LEADERBOARDS = "games.SHOW_LEADERBOARDS";
	public static final List<String> scores = new ArrayList<>();

	/** Submits a score. */
	public void submitScore(String leaderboardId, long score) {
		scores.add(leaderboardId + " " + score);
	}

	/** The all-leaderboards screen's intent. */
	public Task<Intent> getAllLeaderboardsIntent() {
		return Task.done(new Intent(ACTION_LEADERBOARDS));
	}
}
