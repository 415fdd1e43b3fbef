/*
 * When a reliable-message send task completes, it stores the token id the task yields in the
 * manager's pending set.
 */
package app.multiplayer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class MessageResultListener implements OnCompleteListener<Integer> {
	final RealtimeMultiplayerManager owner;

	MessageResultListener(RealtimeMultiplayerManager cm){
		owner = cm;
	}
	
	@Override
	public void onComplete(Task<Integer> task) {
		owner.addPendingMessageId(task.getResult());
	}
}
