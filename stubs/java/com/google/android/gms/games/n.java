// Stand-in for Play Games' (obfuscated) real-time multiplayer client. No Play Games here: it records
// the rooms created and joined (their configs carry the code's callbacks, which the host, a test,
// calls), the rooms left, the declined invitations and where each message was sent; its screens are intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.d;

import c.c.a.a.e.g;

import java.util.ArrayList;
import java.util.List;

public class n {
	public static final String ACTION_WAITING_ROOM = "games.SHOW_WAITING_ROOM";
	public static final String ACTION_SELECT_OPPONENTS = "games.SELECT_OPPONENTS";

	public static final List<d> created = new ArrayList<>();
	public static final List<d> joined = new ArrayList<>();
	public static final List<String> left = new ArrayList<>();
	public static final List<String> declined = new ArrayList<>();
	public static final List<Sent> sent = new ArrayList<>();
	private static int nextToken = 1;

	/** Where the code sent one reliable message. */
	public static class Sent {
		public final String roomId;
		public final String recipientId;

		Sent(String roomId, String recipientId) {
			this.roomId = roomId;
			this.recipientId = recipientId;
		}
	}

	/** Told when a reliable message was sent. */
	public interface a_2 {
		void a(int statusCode, int tokenId, String recipientParticipantId);
	}

	/** The waiting room's intent. */
	public g<Intent> a(Room room, int minParticipants) {
		return g.done(new Intent(ACTION_WAITING_ROOM).putExtra("room", room.C()).putExtra("min", minParticipants));
	}

	/** The select-opponents screen's intent. */
	public g<Intent> a(int minPlayers, int maxPlayers, boolean autoMatch) {
		return g.done(new Intent(ACTION_SELECT_OPPONENTS).putExtra("min", minPlayers).putExtra("max", maxPlayers)
				.putExtra("automatch", autoMatch));
	}

	/** Creates a room. */
	public g<Void> a(d config) {
		created.add(config);
		return g.done(null);
	}

	/** Joins a room. */
	public g<Void> b(d config) {
		joined.add(config);
		return g.done(null);
	}

	/** Leaves a room; its room-update callback is told. */
	public g<Void> a(d config, String roomId) {
		left.add(roomId);
		if (config != null && config.roomUpdateCallback != null) config.roomUpdateCallback.a(0, roomId);
		return g.done(null);
	}

	/** Declines an invitation. */
	public g<Void> a(String invitationId) {
		declined.add(invitationId);
		return g.done(null);
	}

	/** Sends a reliable message; the task's result is its token. */
	public g<Integer> a(byte[] data, String roomId, String recipientId, a_2 callback) {
		int token;
		synchronized (sent) {
			token = nextToken++;
			sent.add(new Sent(roomId, recipientId));
		}
		return g.done(token);
	}
}
