package com.mivivia.snowballfighters.components.game;

/**
 * Only plays sound 5; no sprite or state changes here.
 */
class FlinchTaskY implements Runnable {
    final GameOverlay owner;

    FlinchTaskY(GameOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.playSound(5);
    }
}
