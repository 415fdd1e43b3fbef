// Stand-in for Play Games' real-time multiplayer client. No Play Games here: it records
// the rooms created and joined (their configs carry the code's callbacks, which the host, a test,
// calls), the rooms left, the declined invitations and where each message was sent; its screens are intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class RealTimeMultiplayerClient {
	public static final String ACTION_WAITING_ROOM = "games.SHOW_WAITING_ROOM";
	public static final String ACTION_SELECT_OPPONENTS = "games.SELECT_OPPONENTS";

	public static final List<RoomConfig> created = new ArrayList<>();
	public static final List<RoomConfig> joined = new ArrayList<>();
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
	public interface ReliableMessageSentCallback {
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	/** The waiting room's intent. */
	public Task<Intent> getWaitingRoomIntent(Room room, int minParticipants) {
		return Task.done(new Intent(ACTION_WAITING_ROOM).putExtra("room", room.getRoomId()).putExtra("min", minParticipants));
	}

	/** The select-opponents screen's intent. */
	public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean autoMatch) {
		return Task.done(new Intent(ACTION_SELECT_OPPONENTS).putExtra("min", minPlayers).putExtra("max", maxPlayers)
				.putExtra("automatch", autoMatch));
	}

	/** Creates a room. */
	public Task<Void> create(RoomConfig config) {
		created.add(config);
		return Task.done(null);
	}

	/** Joins a room. */
	public Task<Void> join(RoomConfig config) {
		joined.add(config);
		return Task.done(null);
	}

	/** Leaves a room; its room-update callback is told. */
	public Task<Void> leave(RoomConfig config, String roomId) {
		left.add(roomId);
		if (config != null && config.roomUpdateCallback != null) config.roomUpdateCallback.onLeftRoom(0, roomId);
		return Task.done(null);
	}

	/** Declines an invitation. */
	public Task<Void> declineInvitation(String invitationId) {
		declined.add(invitationId);
		return Task.done(null);
	}

	/** Sends a reliable message; the task's result is its token. */
	public Task<Integer> sendReliableMessage(byte[] data, String roomId, String recipientId, ReliableMessageSentCallback callback) {
		int token;
		synchronized (sent) {
			token = nextToken++;
			sent.add(new Sent(roomId, recipientId));
		}
		return Task.done(token);
	}
}
