package com.mivivia.snowballfighters.activity;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The current player after a sign-in: shows the player bar signed in, then opens the screen that
 * asked for the sign-in.
 */
class PlayerSignInCallback implements OnSuccessListener<Player> {
	final FullscreenActivity activity;
	final int requestCode;

	PlayerSignInCallback(FullscreenActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onSuccess(Player player) {
		activity.player = player;
		activity.showSignedIn();
		switch (requestCode) {
			case 9011:
				activity.showInvitationInbox();
				break;
			case 9012:
				activity.showSelectOpponents();
				break;
			case FullscreenActivity.RC_SIGN_IN_LEADERBOARDS:
				activity.showLeaderboards();
				break;
			case FullscreenActivity.RC_SIGN_IN_ACHIEVEMENTS:
				activity.showAchievements();
				break;
			default:
				break;
		}
	}
}
