package com.mivivia.snowballfighters.activity;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Starts the invitation inbox (showInvitationInbox); its result comes back as RC_INVITATION_INBOX.
 */
class InvitationInboxListener implements OnSuccessListener<Intent> {
	final FullscreenActivity activity;

	InvitationInboxListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Intent intent) {
		activity.startActivityForResult(intent, FullscreenActivity.RC_INVITATION_INBOX);
	}
}
