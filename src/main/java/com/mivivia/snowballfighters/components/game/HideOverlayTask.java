package com.mivivia.snowballfighters.components.game;

import android.view.View;

import com.mivivia.snowballfighters.R;

/**
 * Hides the HUD and extraOverlay and shows the round's result screen. It changes views, so it must
 * run on the UI thread.
 */
class HideOverlayTask implements Runnable {
    final GameController session;

    HideOverlayTask(GameController session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.hud.visible = false;
        session.activity.findViewById(R.id.extraOverlay).setVisibility(View.GONE);
        session.menu.finishRound();
    }
}
