// Stand-in for Play Games' real-time room (no Play Games here; the host, a test, builds it).
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room {
	private final String roomId;
	private final ArrayList<Participant> participants;

	public Room(String roomId, ArrayList<Participant> participants) {
		this.roomId = roomId;
		this.participants = participants;
	}

	/** The room id. */
	public String getRoomId() {
		return roomId;
	}

	/** The participant ids. */
	public ArrayList<String> getParticipantIds() {
		ArrayList<String> ids = new ArrayList<>();
		for (Participant p : participants) ids.add(p.participantId);
		return ids;
	}

	/** The participants. */
	public ArrayList<Participant> getParticipants() {
		return participants;
	}

	/** The participant id of a player, or null. */
	public String getParticipantId(String playerId) {
		for (Participant p : participants) {
			if (p.playerId.equals(playerId)) return p.participantId;
		}
		return null;
	}
}
