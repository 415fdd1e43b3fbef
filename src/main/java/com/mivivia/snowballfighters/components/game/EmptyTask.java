/*
 * Runnable whose run does nothing; it holds the task that created it.
 */
package com.mivivia.snowballfighters.components.game;

class EmptyTask implements Runnable {
    final StartEmptyThreadTask owner;

    EmptyTask(StartEmptyThreadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

    }
}
