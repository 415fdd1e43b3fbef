/*
 * Drives FullscreenActivity through Host to check how invitations reach the player and how each
 * answer is passed on. Invitations are pushed in with InvitationsClient.receive or withdrawn with
 * InvitationsClient.remove. The outcome is read from game.playServices.pendingInvitations, from
 * the dialog last shown, and from the static joined and declined lists of
 * RealTimeMultiplayerClient. Every test starts from Host.launch, which clears those lists and
 * signs out, so an index such as joined.get(0) refers to this test's first join only.
 */
package com.mivivia.snowballfighters.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Invitations received while playing, and the invitation inbox. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class InvitationsTest {

	/**
	 * Builds an invitation whose inviter has the participant id "p-" plus the name, e.g.
	 * from("inv1", "Bob") gives id inv1 with inviter p-Bob.
	 */
	static Invitation from(String id, String name) {
		return new Invitation(id, new Participant("p-" + name, name, name, true));
	}

	@Test
	public void receivedInvitationIsAcceptedOrDeclined() {
		FullscreenActivity game = Host.launch();
		Host.signIn(game, "Alice");

		// A received invitation stays in the pending list until its dialog is answered, so the
		// list holds exactly one entry while the dialog is up.
		InvitationsClient.receive(from("inv1", "Bob"));
		assertEquals(game.getString(R.string.invitation_received), Host.dialogHeader());
		assertEquals(1, game.playServices.pendingInvitations.size());
		Host.click(R.id.dialogbuttonyes);
		assertEquals("inv1", RealTimeMultiplayerClient.joined.get(0).invitationId);
		assertTrue(game.playServices.pendingInvitations.isEmpty());

		// The second dialog is answered no: only inv2 is declined, joined keeps just inv1's entry,
		// and the pending list is emptied again.
		InvitationsClient.receive(from("inv2", "Carol"));
		Host.click(R.id.dialogbuttonno);
		assertEquals(Collections.singletonList("inv2"), RealTimeMultiplayerClient.declined);
		assertEquals(1, RealTimeMultiplayerClient.joined.size());
		assertTrue(game.playServices.pendingInvitations.isEmpty());
	}

	@Test
	public void inboxAsksSignInFirstThenJoinsTheChosenInvitation() {
		FullscreenActivity game = Host.launch();
		Host.tap(game, "startButton");
		Host.tap(game, "multiplayerButton");
		// Host.launch left the player signed out, so the inbox tap below must go through sign-in
		// first.
		assertEquals(3, game.gameState);

		Host.tap(game, "showInvitesButton");
		ShadowActivity.IntentForResult signIn = Host.started(game);
		assertEquals(9011, signIn.requestCode);
		Host.answer(game, signIn, Activity.RESULT_OK, GoogleSignIn.result("Alice"));
		// The inbox opens only after the sign-in screen answers OK, and it carries
		// RC_INVITATION_INBOX so that its answer is routed to a join.
		ShadowActivity.IntentForResult inbox = Host.started(game);
		assertEquals(InvitationsClient.ACTION_INBOX, inbox.intent.getAction());
		assertEquals(FullscreenActivity.RC_INVITATION_INBOX, inbox.requestCode);

		// The inbox answers with the picked invitation under the extra key invitation; the room
		// joined for it is checked to carry both a message listener and a room status callback.
		Host.answer(game, inbox, Activity.RESULT_OK, new Intent().putExtra("invitation", from("inv7", "Bob")));
		assertEquals("inv7", RealTimeMultiplayerClient.joined.get(0).invitationId);
		assertNotNull(RealTimeMultiplayerClient.joined.get(0).messageListener);
		assertNotNull(RealTimeMultiplayerClient.joined.get(0).roomStatusCallback);
	}

	/** Two dialogs open at once: declining the first must not shift the second onto another invitation. */
	@Test
	public void eachDialogAnswersItsOwnInvitation() {
		FullscreenActivity game = Host.launch();
		Host.signIn(game, "Alice");
		InvitationsClient.receive(from("inv1", "Bob"));
		// Kept now, because once inv2 arrives ShadowDialog.getLatestDialog and Host.click both
		// address the second dialog.
		Dialog first = ShadowDialog.getLatestDialog();
		InvitationsClient.receive(from("inv2", "Carol"));
		first.findViewById(R.id.dialogbuttonno).performClick();
		Host.click(R.id.dialogbuttonyes);
		assertEquals(Collections.singletonList("inv1"), RealTimeMultiplayerClient.declined);
		assertEquals("inv2", RealTimeMultiplayerClient.joined.get(0).invitationId);
	}

	/** A withdrawn invitation leaves the list; one from a notification joins a room that hears its events. */
	@Test
	public void withdrawnAndNotificationInvitations() {
		FullscreenActivity game = Host.launch();
		Host.signIn(game, "Alice");
		InvitationsClient.receive(from("inv1", "Bob"));
		// Withdrawing an invitation before any answer must clear its pending entry.
		InvitationsClient.remove("inv1");
		assertTrue(game.playServices.pendingInvitations.isEmpty());

		// The hint holds an invitation under the key invitation and is read on sign-in, so the
		// next lines sign out (the first tap, as Alice is signed in) and sign in again;
		// joined.get(0) is then inv3, since inv1 was removed and never joined.
		Bundle hint = new Bundle();
		hint.putParcelable("invitation", from("inv3", "Dan"));
		GamesClient.activationHint = hint;
		Host.tap(game, "playerInfoBar");
		Host.signIn(game, "Alice");
		RoomConfig config = RealTimeMultiplayerClient.joined.get(0);
		assertEquals("inv3", config.invitationId);
		assertNotNull(config.messageListener);
		assertNotNull(config.roomStatusCallback);
	}
}
