/*
 * Drives Play Games real-time multiplayer for the activity: it builds room configs to create, join
 * or accept rooms, shows invitation dialogs, sends reliable messages to every other participant
 * and tracks their tokens, and handles waiting-room and inbox results. Room, status, message and
 * invitation callbacks are separate classes constructed with this manager, and they read and write
 * its fields. Shared state is currentRoom, roomConfig, pendingInvitations and pendingMessageIds.
 * Each built config is kept in roomConfig so the leave calls can reuse it.
 */
package app.multiplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

public class RealtimeMultiplayerManager {
	
	boolean started = false;
		
	//ROOM
	 HashSet<Integer> pendingMessageIds = new HashSet<Integer>();
	 /**
	  * Accepting or declining removes an entry, which shifts every later position down by one, so
	  * the invitation dialogs look their invitation up again when answered.
	  */
	 public LinkedList<Invitation> pendingInvitations = new LinkedList<>();
	
	 /**
	  * Set by RealtimeRoomListener.onRoomCreated on success; while it is null, sendReliableMessage
	  * sends nothing and the leave paths skip leaving.
	  */
	 Room currentRoom;
	 /**
	  * Skipped as a recipient in sendReliableMessage.
	  */
	 String myParticipantId;
	 public RoomConfig roomConfig;
	/**
	 * Set by startGame and cleared by startRoom; while true, a cancelled waiting room neither
	 * leaves nor shows the room-left dialog.
	 */
	boolean gameStarting = false;
	boolean acceptingInvite = false;
	int retryCount = 0;
	
	FullscreenActivity activity;
	
	public RealtimeMultiplayerManager(FullscreenActivity activity) {
		this.activity = activity;
	}
	
	//////////////////////////////////////////////////////////////////////
	//			   R O O M
	//////////////////////////////////////////////////////////////////////
	RoomStatusUpdateCallback roomStatusCallback = new RoomEventListener(this);
	
	 /**
	  * Passed to every RoomConfig.builder call in this class.
	  */
	 RoomUpdateCallback roomUpdateCallback = new RealtimeRoomListener(this);
	
	/**
	 * Opens the Play Games waiting room for the room, asking for minParticipants before play can
	 * start (the shown callers pass 2). Clearing gameStarting first means a later cancel counts as
	 * the player leaving. The intent arrives in IntentResultListener.
	 */
	void startRoom(Room room, int minParticipants) {
		
		gameStarting = false;
		Games.getRealTimeMultiplayerClient(activity,
				activity.signedInAccount).getWaitingRoomIntent(room, minParticipants)
				.addOnSuccessListener(new IntentResultListener(this));				
	}

	/**
	 * Attached to the invitations client by registerInvitationListener.
	 */
	private InvitationCallback invitationCallback = new InvitationListener(this); 

	/**
	 * Without a signed-in account nothing is requested; otherwise the activation hint goes to
	 * PendingInviteListener.
	 */
	public void loadPendingInvitation() {
		if (activity.signedInAccount != null) {
			Games.getGamesClient(activity,
					activity.signedInAccount)
					.getActivationHint()
					.addOnSuccessListener(new PendingInviteListener(this));
		}
	}
	
	 /**
	  * position indexes pendingInvitations at call time, and an index out of range throws from
	  * get. The invitation's room is joined, then its entry is removed, so later positions shift
	  * down by one: accepting position 0 of [A, B] leaves [B] with B at 0.
	  */
	 public void acceptInvitation(int position) {
		 RoomConfig.Builder mRoomConfigBuilder = RoomConfig
	        			 .builder(roomUpdateCallback);
		 mRoomConfigBuilder.setOnMessageReceivedListener(messageReceivedListener);
		 mRoomConfigBuilder.setRoomStatusUpdateCallback(roomStatusCallback);
    	 mRoomConfigBuilder.setInvitationIdToAccept(pendingInvitations.get(position).getInvitationId());
    	 acceptingInvite = true;
    	 roomConfig = mRoomConfigBuilder.build();
    	 Games.getRealTimeMultiplayerClient(activity, activity.signedInAccount)
	 					.join(roomConfig);
       //make sure the screen is not turned off
      activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      // Removal comes after the builder has read the invitation id through the same position.
      pendingInvitations.remove(pendingInvitations.get(position));
	 }

	
	/**
	 * Any result other than RESULT_OK returns without action. Otherwise the invitation chosen in
	 * the inbox is joined with a fresh config and, if it was queued, dropped from
	 * pendingInvitations.
	 */
	public void handleInvitationInboxResult(int resultCode, Intent intent) {
		    if(resultCode != Activity.RESULT_OK) {
		    	return;
		    }

		    Bundle extras = intent.getExtras();
		    Invitation invitation = extras.getParcelable("invitation");
		    if(invitation != null) {
		    	RoomConfig.Builder mRoomConfigBuilder = RoomConfig
		    			.builder(roomUpdateCallback);
		    	mRoomConfigBuilder.setOnMessageReceivedListener(messageReceivedListener);
			 mRoomConfigBuilder.setRoomStatusUpdateCallback(roomStatusCallback);
	    	 mRoomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId());
	    	 roomConfig = mRoomConfigBuilder.build();
	    	 Games.getRealTimeMultiplayerClient(activity, activity.signedInAccount)
			 					.join(roomConfig);
	       //make sure the screen is not turned off
	      activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	      if(pendingInvitations.contains(invitation))
       	 pendingInvitations.remove(invitation);
		    }
		   }
	
	/**
	 * Reads the player picker's result: the invitee ids under "players" and the auto-match bounds,
	 * which default to 0. A null intent creates nothing. The created room is reported to
	 * RealtimeRoomListener.onRoomCreated.
	 */
	public void onPlayersSelected(Intent intent) {
	    if (intent != null) {
	    	ArrayList<String> invitees = intent
					.getStringArrayListExtra("players");
			int minAutoMatchPlayers = intent.getIntExtra(
					"min_automatch_players", 0);
			int maxAutoMatchPlayers = intent.getIntExtra(
					"max_automatch_players", 0);
			
			Log.v("REALTIMEMULTIPLAYER", "creating room with max/min invitees: 1/1");			
			
			RoomConfig.Builder mRoomConfigBuilder = RoomConfig
					.builder(roomUpdateCallback);
			mRoomConfigBuilder.setOnMessageReceivedListener(messageReceivedListener);
			mRoomConfigBuilder.setRoomStatusUpdateCallback(roomStatusCallback);
			mRoomConfigBuilder.addPlayersToInvite(invitees);
			// Auto-match criteria are added only for a minimum above 0; for example min 1 and max
			// 1 asks for one random opponent, with an exclusive bit mask of 0.
			if(minAutoMatchPlayers > 0)
				mRoomConfigBuilder.setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(
						minAutoMatchPlayers, maxAutoMatchPlayers, 0));

			
			roomConfig = mRoomConfigBuilder.build();			
			Games.getRealTimeMultiplayerClient(activity, activity.signedInAccount)
					.create(roomConfig);
	    }
	}
	
	 /**
	  * Builds an untitled dialog with a transparent background that names the sender between two
	  * string resources, and wires the yes and no buttons. position must be valid in
	  * pendingInvitations now, because both listener constructors fetch the invitation with it.
	  * While the activity is paused the dialog is built but not shown.
	  */
	 public void showInvitationDialog(String sender, int position) {
    	  final Dialog dialog = new Dialog(activity);
    	  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  		dialog.setContentView(R.layout.dialog);
  		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  		TextView dialogHeader = dialog.findViewById(R.id.dialogheader);
  		dialogHeader.setTypeface(activity.gameTypeface);
  		dialogHeader.setText(activity.getString(R.string.invitation_received));
  		TextView dialogText = dialog.findViewById(R.id.dialogmessage);
  		dialogText.setTypeface(activity.gameTypeface);
  		dialogText.setText(activity.getString(R.string.invitation_dialog1) + sender + activity.getString(R.string.invitation_dialog2));
  		
  		Button dialogButtonNo = dialog.findViewById(R.id.dialogbuttonno);
  		dialogButtonNo.setTypeface(activity.gameTypeface);
  		dialogButtonNo.setOnClickListener(new InviteDeclineListener(this, position, dialog));

  		Button dialogButtonYes = dialog.findViewById(R.id.dialogbuttonyes);
  		dialogButtonYes.setTypeface(activity.gameTypeface);
  		dialogButtonYes.setOnClickListener(new InviteAcceptListener(this, dialog, position));

  		if(!activity.isPaused)
  		dialog.show();
    }
	
	/*
	 * COMMUNICATION SECTION. Methods that implement the game's network
	 * protocol.
	 */

	OnRealTimeMessageReceivedListener messageReceivedListener = new MessageReceiver(this);
	
	/*
	 * SEND MESSAGE LOGIC
	 */
	
	// Send a reliable message to the other player. We keep track of which
	// message IDs were sent
	// and will remove them from pendingMessageIds when we receive notification
	// that they were sent
	public void sendReliableMessage(byte[] buf) {
		// Without a room the message is dropped.
		if (currentRoom == null) {
			return;
		} 
		
		// A null from currentRoom.getParticipantIds() resets multiplayer instead of sending.
		if (currentRoom.getParticipantIds() == null) {
			leaveRoomAndReset();
			return;
		}
		
		// Each participant other than this player gets its own send, so 3 participants give 2
		// sends and 2 token tasks. Tokens enter pendingMessageIds through MessageResultListener
		// and leave it through MessageSentCallback.
		for (String p : currentRoom.getParticipantIds()) {
			if (!p.equals(myParticipantId)) {
				Games.getRealTimeMultiplayerClient(activity,
						activity.signedInAccount).sendReliableMessage(buf, currentRoom.getRoomId(), p,
						messageSentCallback).addOnCompleteListener(new MessageResultListener(this));
			}
		}
	}
	
	/**
	 * Checks the room passed in, not currentRoom.
	 */
	boolean hasRoom(Room currentRoom) {
		return !(currentRoom == null);
	}
	
	private RealTimeMultiplayerClient.ReliableMessageSentCallback messageSentCallback = new MessageSentCallback(this);
	
	/**
	 * Leaves only when both a room and its config exist; Play Games then reports the exit to
	 * RealtimeRoomListener.onLeftRoom.
	 */
	public void leaveRoom() {
		Log.d("REALTIMEMULTIPLAYER", "disconnecting from room upon request");
			 if(currentRoom !=null && roomConfig !=null)
			Games.getRealTimeMultiplayerClient(activity,
						activity.signedInAccount).leave(roomConfig, currentRoom.getRoomId());
	}
	
	/**
	 * Called by MessageResultListener with each completed send's token id; locks on this manager.
	 */
	synchronized void addPendingMessageId(int tokenId) {
		pendingMessageIds.add(tokenId);
	}
	
	// handles the result of the waiting room activity
	public void handleWaitingRoomResult(int resultCode, Intent data) {
		// 10005: the player left the room
		if (resultCode == Activity.RESULT_CANCELED
				|| resultCode == 10005) {
			// gameStarting is true once startGame has closed the waiting room itself, and that
			// result must not undo the match. Only an exit by the player shows the dialog, leaves
			// the room and lets the screen turn off again.
			if(!gameStarting) {
			activity.showMessageDialog(activity.getString(R.string.room_left), activity.getString(R.string.room_left_desc));
			// Waiting room was dismissed. The player wants to leave the room.

			if (currentRoom != null && roomConfig !=null) {
				Games.getRealTimeMultiplayerClient(activity,
						activity.signedInAccount).leave(roomConfig, currentRoom.getRoomId());
			}
			activity.getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	/**
	 * Counts participants whose isConnectedToRoom() is true. For example, 3 participants with 2 true returns true.
	 * A null room counts 0 and returns false.
	 */
	boolean hasEnoughPlayers(Room room) {
		int count = 0;
		if(room != null) {
		   for (Participant p : room.getParticipants()) {
			if (p.isConnectedToRoom()) {
				count = count + 1;
			}
		   }
		}
		
		Log.d("REALTIMEMULTIPLAYER", "connectedPlayers=" + count);
		return (count >= 2);
	}

	/**
	 * Called by sendReliableMessage when the room reports no participant ids; it leaves the Play
	 * Games room, then ends the local session.
	 */
	public void leaveRoomAndReset() {

		// Leaves only when a room exists.
		if (currentRoom != null) {
			Games.getRealTimeMultiplayerClient(activity, activity.signedInAccount).leave(roomConfig, currentRoom.getRoomId());
		}

		// Multiplayer is stopped only once a match has a connection (not in the waiting room).
		if (activity.multiplayer.connection != null)
		activity.multiplayer.stopMultiplayer();
	}
	
	/**
	 * Same index rules as acceptInvitation: the id is read at position before that entry is
	 * removed, so declining position 1 of [A, B, C] leaves [A, C].
	 */
	public void declineInvitation(int position) {
		//decline the invitation
		Games.getRealTimeMultiplayerClient(activity,
				activity.signedInAccount).declineInvitation(pendingInvitations.get(position).getInvitationId());
	    pendingInvitations.remove(pendingInvitations.get(position));
	}
	
	/**
	 * Creates the multiplayer session only if missing, so an existing one is reused. The
	 * connection step runs in PostConnectRunnable 100 ms later, on a Handler bound to the calling
	 * thread's looper.
	 */
	public void startGame() {
		gameStarting = true; //don't leave room on activity result of waiting room (we're starting the game)
		
		// The flag was set first, so when this closed waiting room's result reaches
		// handleWaitingRoomResult, the room is not left.
		activity.finishActivity(FullscreenActivity.RC_WAITING_ROOM);		

		activity.placeBannerAd(false);
		activity.hideAdBanner();
		

		//make sure multiplayer session is created
		if(activity.multiplayer == null)
			activity.multiplayer = new MultiplayerSession(activity);

		activity.multiplayer.initGson();
		
				Handler handler = new Handler();
				handler.postDelayed(new PostConnectRunnable(this), 100);
	}

	/**
	 * Sends incoming invitations to the InvitationListener built with this manager.
	 */
	public void registerInvitationListener() {
	   Games.getInvitationsClient(activity,
			  activity.signedInAccount).registerInvitationCallback(invitationCallback);
	}
}
