// Stand-in for Play Games' player (no Play Games here).
package com.google.android.gms.games;

public class Player {
	public final String id;
	public final String name;

	public Player(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
