/*
 * Each run starts a new thread whose body, an EmptyTask, does nothing; the session is only held.
 */
package com.mivivia.snowballfighters.components.game;

class StartEmptyThreadTask implements Runnable {
    final GameController session;

    StartEmptyThreadTask(GameController session) {
        this.session = session;
    }

    @Override
    public void run() {
        new Thread(new EmptyTask(this)).start();
    }
}
