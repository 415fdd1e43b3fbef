package com.mivivia.snowballfighters.activity;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The current player when the activity starts with an account already signed in: shows the player
 * bar signed in and listens for invitations, as the sign-in path does.
 */
class SignedInAtStartCallback implements OnSuccessListener<Player> {
	final FullscreenActivity activity;

	SignedInAtStartCallback(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Player player) {
		activity.player = player;
		activity.gameData.playerName = activity.signedInAccount.getDisplayName();
		activity.showSignedIn();
		activity.playServices.registerInvitationListener();
		activity.playServices.loadPendingInvitation();
	}
}
