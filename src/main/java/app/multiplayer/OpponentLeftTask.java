package app.multiplayer;

import com.mivivia.snowballfighters.R;

/**
 * Shows the opponent-left message dialog. The session posts it only before round 3.
 */
class OpponentLeftTask implements Runnable {
    final MultiplayerSession session;

    OpponentLeftTask(MultiplayerSession session) {
        super();
        this.session = session;
    }

    @Override

    public void run() {
        session.activity.showMessageDialog(session.activity.getString(R.string.opponent_left),
                session.activity.getString(R.string.opponent_left_desc));
    }
}
