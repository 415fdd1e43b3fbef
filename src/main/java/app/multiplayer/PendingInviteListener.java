/*
 * Handles the activation hint bundle fetched by loadPendingInvitation. If it holds an invitation,
 * the invitation is queued in pendingInvitations at most once, a room config that accepts it is
 * built with the manager's room, status and message callbacks, the room is joined, and the screen
 * is kept on.
 */
package app.multiplayer;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.tasks.OnSuccessListener;

class PendingInviteListener implements OnSuccessListener<Bundle> {
	
	final RealtimeMultiplayerManager owner;	
	PendingInviteListener(RealtimeMultiplayerManager cm) {
		owner = cm;
	}
	
	@Override
	public void onSuccess(Bundle extras) {
	     // A null bundle means there was no hint, and nothing happens.
	     if(extras !=null) {              
	    	Log.d("REALTIMEMULTIPLAYER", "pending invite: " + extras);
	         // retrieve the invitation
	         Invitation invitation = extras.getParcelable("invitation");
	         if(invitation != null) {
	        	 // The contains check keeps a repeated hint from queueing the same invitation
	        	 // twice.
	        	 if(!owner.pendingInvitations.contains(invitation))
	        		 owner.pendingInvitations.add(invitation);
	        	 
	        	 Log.d("REALTIMEMULTIPLAYER", "pending invite: "+ invitation.toString());
	        	 RoomConfig.Builder mRoomConfigBuilder = RoomConfig
	        			 .builder(owner.roomUpdateCallback);
	        	 mRoomConfigBuilder.setOnMessageReceivedListener(owner.messageReceivedListener);
	        	 mRoomConfigBuilder.setRoomStatusUpdateCallback(owner.roomStatusCallback);
	        	 mRoomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId());
	        	 // Stored on the manager so later leave calls can pass this config.
	        	 owner.roomConfig = mRoomConfigBuilder.build();
	        	 Games.getRealTimeMultiplayerClient(owner.activity, owner.activity.signedInAccount)
	 					.join(owner.roomConfig);
	        	 
	        	 //make sure the screen is not turned off
	        	 owner.activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	         }
	    }
   }
 
}
