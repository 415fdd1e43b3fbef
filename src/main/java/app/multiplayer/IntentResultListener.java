package app.multiplayer;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

/**
 * Launches the received waiting room intent; its result comes back tagged with RC_WAITING_ROOM.
 */
class IntentResultListener implements OnSuccessListener<Intent> {

    final RealtimeMultiplayerManager controller;

    IntentResultListener(RealtimeMultiplayerManager manager) {
        this.controller = manager;
    }

    @Override
    public void onSuccess(Intent intent) {
        this.controller.activity.startActivityForResult(intent, FullscreenActivity.RC_WAITING_ROOM);
    }
}
