package app.multiplayer;

class MessageResultListener implements c.c.a.a.e.c_2<Integer> {
	final RealtimeMultiplayerManager owner;

	MessageResultListener(RealtimeMultiplayerManager cm){
		owner = cm;
	}
	
	@Override
	public void a(c.c.a.a.e.g<Integer> task) {
		// Records the send token so that MessageSentCallback can remove it later.
		owner.addPendingMessageId(task.b());
	}
}
