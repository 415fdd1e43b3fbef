/*
 * Checks sign-in and sign-out from the playerInfoBar of the main menu, reading the bar's private
 * state and userName by reflection through Host.field and the sign-in screen from the activity's
 * started-for-result list. One test follows a successful sign-in through autoLogin being saved on
 * pause and a sign-out on the next tap; the other cancels the sign-in screen and expects the
 * failure dialog.
 */
package com.mivivia.snowballfighters.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.InvitationsClient;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Sign in and out from the player bar of the drawn menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SignInTest {

	/**
	 * Reads the bar's private int state by reflection; the tests see 0 when signed out, 1 while
	 * the sign-in screen is open and 2 once signed in.
	 */
	static int barState(FullscreenActivity game) {
		return (Integer) Host.field(Host.field(game.playerField.mainMenu, "playerInfoBar"), "state");
	}

	@Test
	public void signInShowsNameKeepsAutoLoginAndSignOutFromBar() {
		FullscreenActivity game = Host.launch();
		assertEquals(0, barState(game));
		Host.tap(game, "playerInfoBar");
		ShadowActivity.IntentForResult screen = Host.started(game);
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
		assertEquals(FullscreenActivity.RC_SIGN_IN, screen.requestCode);
		// The bar moves to 1 as soon as the sign-in screen is started, before any answer.
		assertEquals(1, barState(game));

		Host.answer(game, screen, Activity.RESULT_OK, GoogleSignIn.result("Alice"));
		assertEquals(2, barState(game));
		assertEquals("Alice", Host.field(Host.field(game.playerField.mainMenu, "playerInfoBar"), "userName"));
		assertTrue(game.gameData.autoLogin);
		// A successful sign-in registers exactly one invitation callback.
		assertEquals(1, InvitationsClient.callbacks.size());
		// kept: written on pause, so the next start signs in again
		game.onPause();
		// getBoolean defaults to false here, so a true can only come from the write made by
		// onPause.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("autologin", false));
		game.onResume();

		// A tap while signed in signs out without starting any screen: the account and autoLogin
		// are both cleared.
		Host.tap(game, "playerInfoBar");
		assertEquals(0, barState(game));
		assertNull(game.signedInAccount);
		assertFalse(game.gameData.autoLogin);
		assertNull(Host.started(game));
	}

	@Test
	public void failedSignInShowsTheFailureDialog() {
		FullscreenActivity game = Host.launch();
		Host.tap(game, "playerInfoBar");
		// A cancelled sign-in with no data drops the bar back to 0, leaves autoLogin off and no
		// account, and shows gplay_signin_fail.
		Host.answer(game, Host.started(game), Activity.RESULT_CANCELED, null);
		assertEquals(0, barState(game));
		assertFalse(game.gameData.autoLogin);
		assertNull(game.signedInAccount);
		assertEquals(game.getString(com.mivivia.snowballfighters.R.string.gplay_signin_fail), Host.dialogHeader());
	}
}
