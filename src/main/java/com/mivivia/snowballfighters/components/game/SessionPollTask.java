package com.mivivia.snowballfighters.components.game;

/**
 * When run, calls onLevelRestart on the session.
 */
class SessionPollTask implements Runnable {
    final GameController session;

    SessionPollTask(GameController session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.onLevelRestart();
    }
}
