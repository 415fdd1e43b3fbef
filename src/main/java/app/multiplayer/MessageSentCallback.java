package app.multiplayer;

class MessageSentCallback implements com.google.android.gms.games.n.a_2 {
	final RealtimeMultiplayerManager owner;
	
	MessageSentCallback(RealtimeMultiplayerManager cm){
		owner = cm;
	}
	
	@Override
	public void a(int statusCode, int tokenId,
			String recipientParticipantId) {
		synchronized (this) {
		// The token is removed whatever statusCode is, so failed sends also leave the pending set.
		owner.pendingMessageIds.remove(tokenId);
		}
	}
}
