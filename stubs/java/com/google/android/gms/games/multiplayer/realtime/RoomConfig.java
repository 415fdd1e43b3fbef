// Stand-in for Play Games' room config and its builder. The config keeps the code's
// callbacks so that the host (a test) can call them.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class RoomConfig {
	public RoomUpdateCallback roomUpdateCallback;
	public RoomStatusUpdateCallback roomStatusCallback;
	public OnRealTimeMessageReceivedListener messageListener;
	public String invitationId;
	public ArrayList<String> invitees;
	public Bundle autoMatchCriteria;

	/** A builder for a config with this room update callback. */
	public static Builder builder(RoomUpdateCallback roomUpdateCallback) {
		Builder builder = new Builder();
		builder.config.roomUpdateCallback = roomUpdateCallback;
		return builder;
	}

	/** Auto-match criteria. */
	public static Bundle createAutoMatchCriteria(int minPlayers, int maxPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minPlayers);
		criteria.putInt("max_automatch_players", maxPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public static class Builder {
		final RoomConfig config = new RoomConfig();

		public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener listener) {
			config.messageListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback callback) {
			config.roomStatusCallback = callback;
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			config.invitationId = invitationId;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> players) {
			config.invitees = players;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			config.autoMatchCriteria = autoMatchCriteria;
			return this;
		}

		/** Builds the config. */
		public RoomConfig build() {
			return config;
		}
	}
}
