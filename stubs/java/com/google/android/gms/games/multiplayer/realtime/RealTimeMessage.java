// Stand-in for Play Games' real-time message (the host, a test, builds one to deliver it).
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
	public final String senderParticipantId;
	private final byte[] data;

	public RealTimeMessage(String senderParticipantId, byte[] data) {
		this.senderParticipantId = senderParticipantId;
		this.data = data;
	}

	/** The message's bytes. */
	public byte[] mb() {
		return data;
	}
}
