/*
 * Takes the Play Games notice that a reliable message was sent and drops its token from
 * pendingMessageIds, whatever the status code.
 */
package app.multiplayer;

import com.google.android.gms.games.RealTimeMultiplayerClient;

class MessageSentCallback implements RealTimeMultiplayerClient.ReliableMessageSentCallback {
	final RealtimeMultiplayerManager owner;
	
	MessageSentCallback(RealtimeMultiplayerManager cm){
		owner = cm;
	}
	
	@Override
	public void onRealTimeMessageSent(int statusCode, int tokenId,
			String recipientParticipantId) {
		synchronized (this) {
		owner.pendingMessageIds.remove(tokenId);
		}
	}
}
