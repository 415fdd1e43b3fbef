/*
 * Game surface view that routes drawing (render), per-frame updates (processQueue) and touch input
 * by the activity's gameState. States 7 and 8 go to the GameController and every other state to
 * the main menu, while a snowfall overlay is drawn and updated in all states. startThread builds a
 * DrawLoop on the view's SurfaceHolder, resumeThread starts it and stopThread halts it; stopThread
 * also runs when the surface is destroyed. The view registers itself as the holder's callback when
 * starting and unregisters through a posted task when stopping.
 */
package com.mivivia.snowballfighters.components.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import app.snowball.extras.DrawLoop;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.menu.MainMenuView;
import com.mivivia.snowballfighters.components.menu.SnowfallEffect;

public class CanvasArea extends SurfaceView implements View.OnTouchListener, SurfaceHolder.Callback {

    public MainMenuView mainMenu;
    public GameController multiplayer;
    /**
     * Set by initScreenSize: width ends up as the longer screen side, height as the shorter.
     */
    public int width = 0;
    public int height = 0;
    public float scale = 1;
    /**
     * Null whenever no draw loop exists.
     */
    public DrawLoop drawThread = null;
    public SnowfallEffect menuOverlay;
    public FullscreenActivity activity;
    /**
     * Counts messages handled in one processQueue pass; reset before each batch.
     */
    int handledCount;

    public CanvasArea(Context context, AttributeSet attributeSet, int defStyle) {

        super(context, attributeSet, defStyle);
        // The context must be a FullscreenActivity, or the cast throws ClassCastException.
        activity = (FullscreenActivity) context;
        // Screen size is measured before the controller, menu and overlay are built.
        initScreenSize();
        multiplayer = new GameController(activity, this);
        mainMenu = new MainMenuView(activity, this);
        menuOverlay = new SnowfallEffect(context, activity.gameData.snowOn);
        setOnTouchListener(this);

    }

    /**
     * Same setup as the three-argument constructor.
     */
    public CanvasArea(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);
        activity = (FullscreenActivity) context;
        initScreenSize();
        multiplayer = new GameController(activity, this);
        mainMenu = new MainMenuView(activity, this);
        menuOverlay = new SnowfallEffect(context, activity.gameData.snowOn);
        setOnTouchListener(this);

    }

    public CanvasArea(Context context) {

        super(context);
        activity = (FullscreenActivity) context;
        initScreenSize();
        multiplayer = new GameController(activity, this);
        mainMenu = new MainMenuView(activity, this);
        menuOverlay = new SnowfallEffect(context, activity.gameData.snowOn);
        setOnTouchListener(this);

    }

    public void startThread() {
        if (drawThread != null) {
            // Stops any existing loop first, so only one loop is held at a time.
            stopThread();
        }
        // The loop is only created here; resumeThread starts it.
        drawThread = new DrawLoop(getHolder(), this);
        // Registers this view so surfaceChanged and surfaceDestroyed reach it.
        getHolder().addCallback(this);
        setFocusable(true);
    }

    public void render(Canvas canvas) {
        // A null canvas draws nothing, not even the overlay.
        if (canvas != null) {
            switch (activity.gameState) {
                case 8:
                    multiplayer.drawScene(canvas);
                    multiplayer.drawPauseMenus(canvas);
                    break;
                case 7:
                    multiplayer.draw(canvas);
                    multiplayer.drawMenus(canvas);
                    break;
                default:
                    mainMenu.drawFrame(canvas);
            }
            // Drawn after the scene so snow appears on top of the game and the menus alike.
            menuOverlay.draw(canvas);
        }
    }

    public void stopThread() {
        if (drawThread != null) {
            // The running flag is cleared before anything else so the loop can leave its work.
            drawThread.setRunning(false);
            // A no-argument Handler posts to the calling thread's Looper, so callback removal
            // happens there later, not immediately.
            new Handler().post(new RemoveCallbackTask(this));
            drawThread.interrupt();
            try {
                // A 50 ms pause before dropping the reference; an interrupted sleep only prints
                // the stack trace and carries on.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            drawThread = null;
            // After 120 ms, processQueue runs once more on the calling thread's Looper.
            new Handler().postDelayed(new ProcessQueueTask(this), 120);
        }
    }

    /**
     * drawThread must be non-null, so startThread has to run first or this throws
     * NullPointerException.
     */
    public void resumeThread() {
        drawThread.setRunning(true);
        drawThread.start();
    }

    public void processQueue() { // in state 8, also handles up to five queued messages per call

        // Only states 7 and 8 update the game; any other state only updates the overlay.
        switch (activity.gameState) {
            case 7:
                multiplayer.update();
                break;
            case 8:

                multiplayer.lastMessage = "";
                Log.e("PLAYING_MULTIPLAYER", "polled following message from queue " + multiplayer.lastMessage);
                if (multiplayer.messageQueue.size() > 0) {
                    multiplayer.lastMessage = multiplayer.messageQueue.peek();
                    Log.e("PLAYING_MULTIPLAYER", "polled following message from queue " + multiplayer.lastMessage);
                    handledCount = 0;
                    // Example: eight queued messages and no running round give five handled now,
                    // three left for the next call; a running round stops the batch at once.
                    while (multiplayer.messageQueue.peek() != null && !multiplayer.roundRunning && handledCount < 5) {

                        multiplayer.lastMessage = multiplayer.messageQueue.poll();
                        if (multiplayer.lastMessage != null) {
                            activity.multiplayer.updateRemoteFigures(multiplayer.lastMessage);
                        }
                        handledCount++;
                    }
                }
                // Runs on every state-8 call, whether or not messages were handled.
                multiplayer.updateStage();
                break;
        }
        menuOverlay.update();
    }

    public void initScreenSize() {
        Display display = ((WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        // API 19 and up use the real size, which includes the area under system bars; older
        // versions use getSize.
        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        // Net effect of both steps: a 1080 by 1920 display gives width 1920 and height 1080.
        if (size.y > size.x) {
            height = size.y;
            width = size.x;
        } else {
            height = size.x;
            width = size.y;
        }
        if (height > width) {
            int oldWidth = width;
            width = height;
            height = oldWidth;
        }
        // Tablets without adFree lose 89 times displayScale from height, e.g. 178 px at scale 2.
        if (activity.isTablet && !activity.gameData.adFree) {
            height = (int) (height - 89 * activity.displayScale);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent me) {
        Log.v("TOUCH", "Touchevent");
        switch (activity.gameState) {
            case 8:
            case 7:
                multiplayer.onTouch(view, me);
                break;
            default:
                mainMenu.handleTouch(me);
        }
        // Returns true for every event, so the view consumes the whole gesture.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int f, int w, int h) {
        multiplayer.onSurfaceChanged(surfaceHolder,f,w,h);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.v("SURFACE", "SURFACEDESTROYED");
        // The draw loop stops whenever the surface goes away.
        stopThread();
    }

}
