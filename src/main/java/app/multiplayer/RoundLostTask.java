package app.multiplayer;

import android.view.View;

import com.mivivia.snowballfighters.R;

/**
 * UI-thread task from onRoundEnd. It turns off the HUD, hides extraOverlay, then calls onRoundLost,
 * in that order.
 */
class RoundLostTask implements Runnable {
    final MultiplayerSession session;

    RoundLostTask(MultiplayerSession session) {
        this.session = session;
    }

    @Override

    public void run() {

        session.canvas.multiplayer.hud.visible = false;
        session.activity.findViewById(R.id.extraOverlay).setVisibility(View.GONE);
        session.canvas.multiplayer.onRoundLost();
    }
}
