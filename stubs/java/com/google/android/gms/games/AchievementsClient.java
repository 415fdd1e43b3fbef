// Stand-in for Play Games' achievements client: records each post in `posts`
// ("unlock <id>", "increment <id> <n>", "reveal <id>"); its screen is an intent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AchievementsClient {
	public static final String ACTION_ACHIEVEMENTS = "games.SHOW_ACHIEVEMENTS";
	public static final List<String> posts = new ArrayList<>();

	/** Unlocks an achievement. */
	public void unlock(String id) {
		posts.add("unlock " + id);
	}

	/** Increments an achievement. */
	public void increment(String id, int steps) {
		posts.add("increment " + id + " " + steps);
	}

	/** Reveals an achievement. */
	public void reveal(String id) {
		posts.add("reveal " + id);
	}

	/** The achievements screen's intent. */
	public Task<Intent> getAchievementsIntent() {
		return Task.done(new Intent(ACTION_ACHIEVEMENTS));
	}
}
