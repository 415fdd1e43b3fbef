/*
 * Keeps the manager's pendingInvitations list in step with invitations as they arrive and are
 * withdrawn. It shows a dialog for each new invitation and keeps the screen on.
 */
package app.multiplayer;

import android.util.Log;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;

class InvitationListener extends InvitationCallback {

    final RealtimeMultiplayerManager controller;

    InvitationListener(RealtimeMultiplayerManager manager) {
        this.controller = manager;
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
        Log.d("REALTIMEMULTIPLAYER", "invite received " + invitation);
        this.controller.pendingInvitations.add(invitation);
        // The index passed is the invitation's position in the list, just after it was appended.
        this.controller.showInvitationDialog(invitation.getInviter().getDisplayName(), this.controller.pendingInvitations.indexOf(invitation));
        this.controller.activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        for (Invitation invitation : this.controller.pendingInvitations) {
            if (invitation.getInvitationId().equals(invitationId)) {
                // The loop breaks right after removing, because the list is being changed while it
                // is iterated.
                this.controller.pendingInvitations.remove(invitation);
                break;
            }
        }
    }
}
