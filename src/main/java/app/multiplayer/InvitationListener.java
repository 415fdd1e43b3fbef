package app.multiplayer;

import android.util.Log;

import com.google.android.gms.games.multiplayer.Invitation;

class InvitationListener extends com.google.android.gms.games.multiplayer.b_2 {

    final RealtimeMultiplayerManager controller;

    InvitationListener(RealtimeMultiplayerManager manager) {
        this.controller = manager;
    }

    @Override
    public void a(Invitation invitation) {
        Log.d("REALTIMEMULTIPLAYER", "invite received " + invitation);
        this.controller.pendingInvitations.add(invitation);
        // indexOf returns the first equal entry, so a repeated invitation maps to its earlier
        // index.
        this.controller.showInvitationDialog(invitation.u().getDisplayName(), this.controller.pendingInvitations.indexOf(invitation));
        // Keeps the screen on while an invitation is pending; the room callbacks clear the flag
        // again.
        this.controller.activity.getWindow().addFlags(128);
    }

    @Override
    public void e(String invitationId) {
        for (Invitation invitation : this.controller.pendingInvitations) {
            if (invitation.G().equals(invitationId)) {
                this.controller.pendingInvitations.remove(invitation);
                break;
            }
        }
    }
}
