package app.multiplayer;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.d;

/**
 * Handles the pending-invitation bundle. A null bundle or a missing "invitation" entry does
 * nothing.
 */
class PendingInviteListener implements c.c.a.a.e.e<Bundle> {
	
	final RealtimeMultiplayerManager owner;	
	PendingInviteListener(RealtimeMultiplayerManager cm) {
		owner = cm;
	}
	
	@Override
	public void onSuccess(Bundle extras) {
	     if(extras !=null) {              
	    	Log.d("REALTIMEMULTIPLAYER", "pending invite: " + extras);
	         // retrieve the invitation
	         Invitation invitation = extras.getParcelable("invitation");
	         if(invitation != null) {
	        	 // Duplicates are skipped so the same invitation is listed only once.
	        	 if(!owner.pendingInvitations.contains(invitation))
	        		 owner.pendingInvitations.add(invitation);
	        	 
	        	 Log.d("REALTIMEMULTIPLAYER", "pending invite: "+ invitation.toString());
	        	 d.a_2 mRoomConfigBuilder = d
	        			 .a(owner.roomStatusCallback);
	        	 mRoomConfigBuilder.a(owner.messageReceivedListener);
	        	 mRoomConfigBuilder.a(owner.roomUpdateListener);
	        	 mRoomConfigBuilder.a(invitation.G());
	        	 owner.roomConfig = mRoomConfigBuilder.a();
	        	 com.google.android.gms.games.b_2.f(owner.activity, owner.activity.signedInAccount)
	 					.b(owner.roomConfig);
	        	 
	        	 //make sure the screen is not turned off
	        	 owner.activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	         }
	    }
   }
 
}
