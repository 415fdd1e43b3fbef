/*
 * Unregisters the view from its holder's callbacks, undoing the registration in startThread, so
 * surface events stop reaching it.
 */
package com.mivivia.snowballfighters.components.game;

class RemoveCallbackTask implements Runnable {
    final CanvasArea canvasArea;

    RemoveCallbackTask(CanvasArea canvasArea) {

        this.canvasArea = canvasArea;
    }

    @Override
    public void run() {
        canvasArea.getHolder().removeCallback(canvasArea);
    }
}
