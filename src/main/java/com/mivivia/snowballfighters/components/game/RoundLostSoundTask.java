/*
 * Plays sound number 4 through the activity of the overlay that owns this task.
 */
package com.mivivia.snowballfighters.components.game;

class RoundLostSoundTask implements Runnable {
    final GameOverlay owner;

    RoundLostSoundTask(GameOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.playSound(4);
    }
}
