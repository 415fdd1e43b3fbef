// Stand-in for Play Games' real-time message (the host, a test, builds one to deliver it).
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
	private final byte[] data;

	public RealTimeMessage(byte[] data) {
		this.data = data;
	}

	/** The message's bytes. */
	public byte[] getMessageData() {
		return data;
	}
}
