/*
 * Runs the view's processQueue once; stopThread posts it 120 ms after halting the loop.
 */
package com.mivivia.snowballfighters.components.game;

class ProcessQueueTask implements Runnable {
    final CanvasArea canvasArea;

    ProcessQueueTask(CanvasArea canvasArea) {
        this.canvasArea = canvasArea;
    }

    @Override
    public void run() {
        canvasArea.processQueue();
    }
}
