// Stand-in for Play Games' achievements client: records each post in `posts`
// ("unlock <id>", "increment <id> <n>", "reveal <id>"); its screen is an intent.
package com.google.android.gms.games;

import android.content.Intent;

import c.c.a.a.e.g;

import java.util.ArrayList;
import java.util.List;

public class AchievementsClient {
	public static final String ACTION_ACHIEVEMENTS = "games.SHOW_ACHIEVEMENTS";
	public static final List<String> posts = new ArrayList<>();

	/** Unlocks an achievement. */
	public void b(String id) {
		posts.add("unlock " + id);
	}

	/** Increments an achievement. */
	public void a(String id, int steps) {
		posts.add("increment " + id + " " + steps);
	}

	/** Reveals an achievement. */
	public void a(String id) {
		posts.add("reveal " + id);
	}

	/** The achievements screen's intent. */
	public g<Intent> i() {
		return g.done(new Intent(ACTION_ACHIEVEMENTS));
	}
}
