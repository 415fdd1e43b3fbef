// Stand-in for Play Games' room participant (no Play Games here; the host, a test, builds them).
package com.google.android.gms.games.multiplayer;

public class Participant {
	public final String participantId;
	public final String playerId;
	private final String displayName;
	public boolean connected;

	public Participant(String participantId, String playerId, String displayName, boolean connected) {
		this.participantId = participantId;
		this.playerId = playerId;
		this.displayName = displayName;
		this.connected = connected;
	}

	/** Whether the participant is connected to the room. */
	public boolean isConnectedToRoom() {
		return connected;
	}

	public String getDisplayName() {
		return displayName;
	}
}
