/*
 * Plays sound number 5, as the won tasks do, through the activity of the owning overlay.
 */
package com.mivivia.snowballfighters.components.game;

class LevelCompleteSoundTask implements Runnable {
    final GameOverlay owner;

    LevelCompleteSoundTask(GameOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.playSound(5);
    }
}
