/*
 * Handles SignInButton clicks: it plays a sound, then signs out when signed in, or starts sign-in
 * when signed out; while waiting only the sound plays.
 */
package com.mivivia.snowballfighters.components.menu;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

class SignInButtonClick implements ClickAction
{
	final SignInButton owner;

	SignInButtonClick(SignInButton button)
	{
		this.owner= button;
	}
	
	@Override
	public void onClick()
	{
		owner.activity.playSound(0);
		
		// state 2: signed in, state 0: signed out, state 1: waiting
		if(this.owner.state == 2)
			owner.activity.signOut();
		else if(this.owner.state == 0)
		{
			// Switching to state 1 first shows the loading animation while sign-in runs, keeping
			// the stored player name.
			owner.setState(1, owner.activity.gameData.playerName);
			owner.activity.startSignIn(FullscreenActivity.RC_SIGN_IN);
		}
	}
}
