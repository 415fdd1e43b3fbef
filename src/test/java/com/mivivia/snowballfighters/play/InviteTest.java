/*
 * Plays an invite-driven real-time match against the calls recorded by RealTimeMultiplayerClient.
 * inviteBob signs in, opens the opponent picker from the multiplayer menu, answers it with Bob,
 * then calls onRoomCreated on the created RoomConfig's roomUpdateCallback to reach the waiting
 * room. The tests then call the same config's roomStatusCallback and messageListener by hand, as
 * the host would, and check gameState, game.multiplayer and the dialog shown. The fields game and
 * room are set by inviteBob and shared with stopSending, which ends any connection so its sending
 * does not carry into later tests.
 */
package com.mivivia.snowballfighters.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.gson.Gson;
import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import app.multiplayer.DeviceConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Invite a player, the waiting room, the match's room messages, and leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class InviteTest {

	/**
	 * Null until inviteBob runs, which stopSending checks before touching it.
	 */
	FullscreenActivity game;
	/**
	 * Holds the participants p-alice and p-bob; the tests pass this same room to every callback.
	 */
	Room room;

	/** Signed in, the invite button on the multiplayer menu, Bob picked: the room is created and its waiting room shown. */
	ShadowActivity.IntentForResult inviteBob() {
		game = Host.launch();
		Host.signIn(game, "Alice");
		Host.tap(game, "startButton");
		Host.tap(game, "multiplayerButton");
		Host.tap(game, "inviteButton");
		ShadowActivity.IntentForResult picker = Host.started(game);
		assertEquals(RealTimeMultiplayerClient.ACTION_SELECT_OPPONENTS, picker.intent.getAction());
		assertEquals(FullscreenActivity.RC_SELECT_PLAYERS, picker.requestCode);
		Host.answer(game, picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("players", new ArrayList<>(Collections.singletonList("Bob"))));
		// The picker's players extra, a string list, becomes the invitees of the created room
		// config.
		assertEquals(Collections.singletonList("Bob"), RealTimeMultiplayerClient.created.get(0).invitees);

		room = new Room("room1", new ArrayList<>(Arrays.asList(new Participant("p-alice", "Alice", "Alice", true),
				new Participant("p-bob", "Bob", "Bob", true))));
		// Status 0 is passed straight to onRoomCreated; the waiting room is started from it and
		// shows up once the main looper idles.
		RealTimeMultiplayerClient.created.get(0).roomUpdateCallback.onRoomCreated(0, room);
		Host.idle();
		ShadowActivity.IntentForResult waiting = Host.started(game);
		assertEquals(RealTimeMultiplayerClient.ACTION_WAITING_ROOM, waiting.intent.getAction());
		return waiting;
	}

	@After
	public void stopSending() {
		// The connection is null when no match started, as after a disconnect in
		// aPeerGoneShowsItsMessage, hence the check.
		if (game != null && game.multiplayer.connection != null) game.multiplayer.connection.disconnect();
	}

	@Test
	public void bothJoinedTheMatchStartsAndRoomMessagesReachTheSession() throws Exception {
		inviteBob();
		RoomConfig config = RealTimeMultiplayerClient.created.get(0);
		// Connecting to the room and then having all peers connect starts the match; 150 ms of
		// looper time lets the posted steps run before gameState is checked.
		config.roomStatusCallback.onConnectedToRoom(room);
		config.roomStatusCallback.onPeersConnected(room, room.getParticipantIds());
		Host.idleFor(150);
		assertEquals(8, game.gameState);
		assertTrue(game.multiplayer.realtimeMatch);

		DeviceConfiguration bob = new DeviceConfiguration();
		bob.phoneName = "Bob";
		bob.width = 1600;
		bob.height = 960;
		// The first message is Bob's DeviceConfiguration as Gson JSON bytes: it is stored as
		// remoteConfig and marks the connection configured.
		config.messageListener.onRealTimeMessageReceived(new RealTimeMessage(new Gson().toJson(bob).getBytes()));
		Host.idle();
		assertEquals("Bob", game.multiplayer.remoteConfig.phoneName);
		assertTrue(game.multiplayer.connection.configured);
		// Once configured, later messages are not parsed here but queued as raw JSON strings for
		// the playing field, this one at the head of the queue.
		config.messageListener.onRealTimeMessageReceived(new RealTimeMessage("{\"0\":{\"slot\":1}}".getBytes()));
		assertEquals("{\"0\":{\"slot\":1}}", game.playerField.multiplayer.messageQueue.peek());

		// what this side sends goes to Bob only, in this room
		for (int i = 0; i < 100 && RealTimeMultiplayerClient.sent.isEmpty(); i++) Thread.sleep(10);
		// The sent list is filled from another thread, so it is polled above for up to about a
		// second and read here under its own lock.
		synchronized (RealTimeMultiplayerClient.sent) {
			assertFalse(RealTimeMultiplayerClient.sent.isEmpty());
			assertEquals("p-bob", RealTimeMultiplayerClient.sent.get(0).recipientId);
			assertEquals("room1", RealTimeMultiplayerClient.sent.get(0).roomId);
		}
	}

	@Test
	public void leavingTheWaitingRoomLeavesTheRoomWithItsMessage() {
		ShadowActivity.IntentForResult waiting = inviteBob();
		// Cancelling the waiting room leaves room1 and shows the room_left dialog.
		assertEquals(FullscreenActivity.RC_WAITING_ROOM, waiting.requestCode);
		Host.answer(game, waiting, Activity.RESULT_CANCELED, null);
		assertEquals(game.getString(R.string.room_left), Host.dialogHeader());
		assertEquals(Collections.singletonList("room1"), RealTimeMultiplayerClient.left);
	}

	@Test
	public void aPeerGoneShowsItsMessage() {
		inviteBob();
		RoomConfig config = RealTimeMultiplayerClient.created.get(0);
		// A declined invitation leaves the room at once and shows invite_declined.
		config.roomStatusCallback.onPeerDeclined(room, Collections.singletonList("p-bob"));
		assertEquals(game.getString(R.string.invite_declined), Host.dialogHeader());
		assertEquals(Collections.singletonList("room1"), RealTimeMultiplayerClient.left);

		// disconnected before any match: the message, and no match to stop
		config.roomStatusCallback.onDisconnectedFromRoom(room);
		// The disconnect is handled through the main looper; afterwards no connection remains and
		// gameState is back to 3, the value reached by tapping multiplayerButton.
		Host.idle();
		assertEquals(game.getString(R.string.connection_lost), Host.dialogHeader());
		assertNull(game.multiplayer.connection);
		assertEquals(3, game.gameState);
	}
}
