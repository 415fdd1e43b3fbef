// Stand-in for Play Games' (obfuscated) room config and its builder a_2. The config keeps the code's
// callbacks so that the host (a test) can call them.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class d {
	public g roomUpdateCallback;
	public e roomStatusCallback;
	public com.google.android.gms.games.multiplayer.realtime.a_2 messageListener;
	public String invitationId;
	public ArrayList<String> invitees;
	public Bundle autoMatchCriteria;

	/** A builder for a config with this room update callback. */
	public static a_2 a(g roomUpdateCallback) {
		a_2 builder = new a_2();
		builder.config.roomUpdateCallback = roomUpdateCallback;
		return builder;
	}

	/** Auto-match criteria. */
	public static Bundle a(int minPlayers, int maxPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minPlayers);
		criteria.putInt("max_automatch_players", maxPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public static class a_2 {
		final d config = new d();

		public a_2 a(com.google.android.gms.games.multiplayer.realtime.a_2 listener) {
			config.messageListener = listener;
			return this;
		}

		public a_2 a(e callback) {
			config.roomStatusCallback = callback;
			return this;
		}

		public a_2 a(String invitationId) {
			config.invitationId = invitationId;
			return this;
		}

		public a_2 a(ArrayList<String> players) {
			config.invitees = players;
			return this;
		}

		public a_2 a(Bundle autoMatchCriteria) {
			config.autoMatchCriteria = autoMatchCriteria;
			return this;
		}

		/** Builds the config. */
		public d a() {
			return config;
		}
	}
}
