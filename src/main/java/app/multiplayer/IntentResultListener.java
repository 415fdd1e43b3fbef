package app.multiplayer;

import android.content.Intent;

/**
 * Launches the received intent; its result comes back tagged with request code 9007.
 */
class IntentResultListener implements c.c.a.a.e.e<Intent> {

    final RealtimeMultiplayerManager controller;

    IntentResultListener(RealtimeMultiplayerManager manager) {
        this.controller = manager;
    }

    @Override
    public void onSuccess(Intent intent) {
        this.controller.activity.startActivityForResult(intent, 9007);
    }
}
