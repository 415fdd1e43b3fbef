package app.multiplayer;

import android.content.Intent;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

/**
 * Launches the received waiting room intent; its result comes back tagged with RC_WAITING_ROOM.
 */
class IntentResultListener implements c.c.a.a.e.e<Intent> {

    final RealtimeMultiplayerManager controller;

    IntentResultListener(RealtimeMultiplayerManager manager) {
        this.controller = manager;
    }

    @Override
    public void onSuccess(Intent intent) {
        this.controller.activity.startActivityForResult(intent, FullscreenActivity.RC_WAITING_ROOM);
    }
}
