/*
 * UI-thread part of pauseGame: it is the only task here that calls placeBannerAd(true), and it
 * hides the extraOverlay view.
 */
package app.multiplayer;

import android.view.View;

import com.mivivia.snowballfighters.R;

class PauseBannerTask implements Runnable {
    final MultiplayerSession session;

    PauseBannerTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.placeBannerAd(true);
        session.activity.findViewById(R.id.extraOverlay).setVisibility(View.GONE);
    }
}
