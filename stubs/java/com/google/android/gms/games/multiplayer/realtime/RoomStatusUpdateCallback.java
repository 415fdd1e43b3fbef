// Stand-in for Play Games' room status callback, extended by the game.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public abstract class RoomStatusUpdateCallback {
	/** Connected to the room. */
	public abstract void onConnectedToRoom(Room room);
	/** Auto-matching. */
	public abstract void onRoomAutoMatching(Room room);
	/** Connecting. */
	public abstract void onRoomConnecting(Room room);
	/** Disconnected from the room. */
	public abstract void onDisconnectedFromRoom(Room room);
	/** Peers connected. */
	public abstract void onPeersConnected(Room room, List<String> participantIds);
	/** Peer joined. */
	public abstract void onPeerJoined(Room room, List<String> participantIds);
	/** Peer declined. */
	public abstract void onPeerDeclined(Room room, List<String> participantIds);
	/** Peer invited. */
	public abstract void onPeerInvitedToRoom(Room room, List<String> participantIds);
	/** Peers disconnected. */
	public abstract void onPeersDisconnected(Room room, List<String> participantIds);
	/** Peer left. */
	public abstract void onPeerLeft(Room room, List<String> participantIds);
	/** Peer-to-peer link lost. */
	public abstract void onP2PDisconnected(String participantId);
	/** Peer-to-peer link made. */
	public abstract void onP2PConnected(String participantId);
}
