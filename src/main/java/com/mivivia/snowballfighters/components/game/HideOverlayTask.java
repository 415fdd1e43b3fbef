package com.mivivia.snowballfighters.components.game;

import android.view.View;

import com.mivivia.snowballfighters.R;

/**
 * Clears the extras flag, hides extraOverlay and refreshes the menu. It changes views, so it must
 * run on the UI thread.
 */
class HideOverlayTask implements Runnable {
    final GameController session;

    HideOverlayTask(GameController session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.hud.extrasShown = false;
        session.activity.findViewById(R.id.extraOverlay).setVisibility(View.GONE);
        session.menu.refresh();
    }
}
