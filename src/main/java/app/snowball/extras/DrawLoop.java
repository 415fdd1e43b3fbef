package app.snowball.extras;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.mivivia.snowballfighters.components.game.CanvasArea;

/**
 * The draw and tick loop of a CanvasArea: each pass runs the area's queue (the updates) and renders
 * a frame whenever the holder gives a canvas. setRunning is the loop flag; pause() and
 * setActive(false) hold the updates only, so a paused round is still drawn.
 */
public class DrawLoop implements Runnable {

	final SurfaceHolder holder;
	final CanvasArea area;
	final Thread thread = new Thread(this);
	volatile boolean loop = false;
	// updates held while a round is paused; frames are still drawn, so the pause screen shows
	volatile boolean held = false;
	// set while GameController swaps a level's sprites: neither update nor draw
	public volatile boolean suspended = false;

	public DrawLoop(SurfaceHolder holder, CanvasArea area) {
		this.holder = holder;
		this.area = area;
	}

	public void setRunning(boolean run) {
		loop = run;
	}

	public void start() {
		thread.start();
	}

	public void interrupt() {
		thread.interrupt();
	}

	public void setActive(boolean active) {
		held = !active;
	}

	public void pause() {
		setActive(false);
	}

	// a fresh thread for a round that was paused when the app left: it starts held
	public void restart() {
		pause();
		setRunning(true);
		start();
	}

	@Override
	public void run() {
		while (loop) {
			if (!suspended) {
				Canvas canvas = holder.lockCanvas();
				try {
					synchronized (holder) {
						// a hold belongs to a round (gameState 7); elsewhere the menu keeps ticking
						if (area.activity.gameState != 7) {
							held = false;
						}
						if (!held) {
							area.processQueue();
						}
						if (canvas != null) {
							area.render(canvas);
						}
					}
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				// setRunning(false) comes before the interrupt, so the loop test ends it
			}
		}
	}
}
