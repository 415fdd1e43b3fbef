package com.mivivia.snowballfighters.components.game;

/**
 * When run, calls onLevelCleared on the session.
 */
class LevelClearedTask implements Runnable {
    final GameController session;

    LevelClearedTask(GameController session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.onLevelCleared();
    }
}
