/*
 * Draws and animates the multiplayer opponent from server-sent FigureState updates.
 * applyServerState mirrors the figure's normalized coordinates onto the canvas, copies its lives,
 * adds the snowballs it reports to the snowballs map, and recomputes bounds. updateAnimation is a
 * state machine over state that picks the bitmap and frame timing from spriteCache, and it moves
 * the figure only in the standing state. The snowballs map is locked on itself both when adding
 * and while the two effect passes iterate it: the back pass draws unlaunched snowballs and the
 * overlay pass draws launched ones. tryHitSnowball resolves hits on this figure locally with a 500
 * ms stun.
 */
package com.mivivia.snowballfighters.components.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;

import app.multiplayer.FigureState;
import app.multiplayer.SnowballState;

import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.game.entities.GameSprite;

@SuppressWarnings("WeakerAccess")
public class RemoteCharacter extends GameSprite {
    //remote only vars
    long expireTime = 0;
    /**
     * Keyed by snowball type, so each key holds at most one snowball, and a repeated report of a
     * type already present is ignored rather than relaunched.
     */
    public SparseArray<Snowball> snowballs = new SparseArray<Snowball>();
    /**
     * Both offsets are scaled in the constructor and then set to 0 there, so they end as 0.
     */
    int offsetX = 3;
    int offsetY = 0;

    public RemoteCharacter(CanvasArea canvas, FullscreenActivity fa, int slot){
        super(canvas, fa, slot);
        // These insets shrink the square sprite to its hitbox, e.g. on a phone with baseSize 100
        // at posX 0: left 11, right 100 - 24 = 76.
        if(fa.isTablet){
            topOffset = 10;
            playerOffsetY = 10;
            leftOffset = 27;
            rightOffset = 22;
        }else{
            topOffset = 7;
            playerOffsetY = 7;
            leftOffset = 11;
            rightOffset = 24;
        }
        // Called before the shadow offsets below are derived from baseSize.
        rescale();
        image =  FullscreenActivity.spriteCache.normalOpponentNormal;
        state = 1; // standing
        offsetX = (int) ((float) offsetX * this.activity.displayScale);
        offsetY = (int) ((float) offsetY * this.activity.displayScale);
        speedDivisor = 4;
        moveIntervalMs = 20;
        offsetX = 0;
        offsetY = 0;
        // E.g. baseSize 100 gives shadowOffsetY 50 and shadowOffsetX 37.
        shadowOffsetY = (int) (baseSize * 0.5f);
        shadowOffsetX = (int) (baseSize * 0.37f);
    }

    @Override
    public Bitmap getDeathImage(){
        return FullscreenActivity.spriteCache.normalOpponentKo;
    }

    /**
     * Returns the hitbox for position (rX, rY) and size rS, and also refills bounds from
     * posX/posY/baseSize. E.g. phone, rX 200, rY 100, rS 80: top 107, left 211, bottom 173, right
     * 256.
     */
    public Rect computeRect(int rX, int rY, float rS) {
        Rect pR = new Rect();
        pR.top = rY + offsetY + topOffset;
        pR.left = rX + offsetX + leftOffset;
        pR.bottom = (int) (rY + offsetY + rS) - playerOffsetY;
        pR.right = (int) (rX + offsetX + rS) - rightOffset;
        //bounds
        bounds.top = posY + offsetY + topOffset;
        bounds.left = posX + offsetX + leftOffset;
        bounds.right = posX + offsetX + baseSize - rightOffset;
        bounds.bottom = posY + offsetY + baseSize - playerOffsetY;
        return pR;
    }

    public void addRemoteSnowball(int type, int x, int y, float size, float ratio){
        // The snowball is built before the presence check and is dropped if the key already
        // exists.
        Snowball s = new Snowball(this.activity, false, size, x, y, 0.5f, true);
        s.seed = type;
        Log.v("SENDANDRECEIVE-SB", "setting remoteSnowball at: " + x + "|" + y);
        // The check runs outside the lock, and launch() runs after the lock is released.
        if(snowballs.get(type) == null){
            synchronized(snowballs){
                Log.v("SENDANDRECEIVE-SB", "putting snowball: " + s.seed);
                snowballs.put(type, s);
                Log.v("SENDANDRECEIVE-SB", "snowballs size is: " + snowballs.size());
            }
            s.launch();
        }
    }


    public void setTimeout(long time){
        // The timeout state lasts until expireTime, after which updateAnimation sets state 0.
        state = 8; // timeout
        image = FullscreenActivity.spriteCache.normalOpponentNormal;
        expireTime = System.currentTimeMillis() + time;
    }

    @Override
    public void drawSprite(Canvas canvas){
        // A figure in the dying state (7) draws no body sprite.
        if(state != 7){
            canvas.drawBitmap(image, posX + offsetX, posY + offsetY, null);
        }

    }

    public void applyServerState(FigureState figureState){
        // state is taken from the figure's slot field.
        state = figureState.slot;
        // The stun lasts until the server's timestamp; frameUntil is set to now so the next
        // animation tick can advance a frame.
        if(state == 6){ // stunned
            activity.playSound(6);
            stateUntil = figureState.timestamp;
            frameUntil = System.currentTimeMillis();
        }
        // Setting frame to 1 skips the stun's hit frame, and for the throwing state it selects the
        // 500 to 1500 ms wait.
        frame = 1;
        updateAnimation();
        // Mirrors the normalized coordinates, e.g. x 0.25, width 800, baseSize 100 gives (0.75 *
        // 800) - 100 = 500.
        posX = (int) ((1.0 - figureState.x) * canvasArea.width - baseSize);
        posY = (int) ((1.0 - figureState.y) * canvasArea.height - baseSize);
        // Snowball positions are mirrored the same way but without subtracting baseSize.
        for (SnowballState snowball : figureState.snowballs) {
            Log.v("SendAndReceiveThread", "throwing snowball " + snowball.type);
            addRemoteSnowball(snowball.type, (int) ((1.0 - snowball.positionX) * canvasArea.width), (int) ((1.0 - snowball.positionY) * canvasArea.height), snowball.size, canvasArea.width / canvasArea.height);
        }
        lives = figureState.lives;
        bounds = computeRect(posX, posY, baseSize);
    }


    public boolean tryHitSnowball(Snowball snowball){
        // A hit counts only when the hitbox intersects and the figure is not dying; the snowball's
        // onMissed is called on a hit.
        if(intersects(snowball.hitbox) && state != 7){
            snowball.onMissed();
            // With no lives left, the hit still returns true but neither stuns nor plays a sound.
            if(lives > 0) {
                // stunned or throwing
                if(state == 6 || state == 4){
                    image = getStunImage();
                    frame = 0;
                }
                // The last remaining life uses a different sound number from the others.
                if(lives > 1){
                    activity.playSound(6);
                }else{
                    activity.playSound(7);
                }
                state = 6;
                // A local hit always stuns for 500 ms.
                stateUntil = System.currentTimeMillis() + 500;
                frameUntil = System.currentTimeMillis();
            }
            return true;
        }
        return false;
    }

    @Override
    public Bitmap getStunImage(){
        return FullscreenActivity.spriteCache.normalOpponentNormal;
    }

    @Override
    public void drawBackEffects(Canvas canvas){
        // Locks the same object that addRemoteSnowball locks, so a put cannot change the map
        // during iteration.
        synchronized(snowballs) {
            for (int i = 0; i < snowballs.size(); i++) {
                int key = snowballs.keyAt(i);
                Snowball s = snowballs.get(key);
                // Only snowballs that are not done, not launched and have not hit a target are
                // drawn behind the figure.
                if (s != null && !s.done && !s.launched && !s.hitTarget) {
                    s.draw(canvas);
                }
            }
        }
    }

    @Override
    public void drawOverlayEffects(Canvas canvas){
        synchronized(snowballs) {
            for (int i = 0; i < snowballs.size(); i++) {
                int key = snowballs.keyAt(i);
                Snowball s = snowballs.get(key);
                if (s != null && !s.done && s.launched) {
                    s.draw(canvas);
                }
            }
        }
    }

    public void drawShadow(Canvas canvas) {
        if(state != 7){
            canvas.drawBitmap(sharedBitmap, posX + offsetX + shadowOffsetX, posY + offsetY + shadowOffsetY, null);
        }
    }

    @Override
    public void moveTowardTarget() {
        // no movement while stunned, dying or throwing
        if(state != 6 && state != 7 && state != 4 && canvasArea.multiplayer.roundRunning) {
            super.moveTowardTarget();
        }
    }

    public void updateAnimation(){
        switch(state){
            case 1: // standing
                // The walk frame advances every 50 ms and movement every 40 ms, on separate
                // timers.
                if (frameUntil < System.currentTimeMillis()) {
                    image = nextWalkFrame();
                    frameUntil = System.currentTimeMillis() + 50;
                }
                if (moveUntil < System.currentTimeMillis()) {
                    moveTowardTarget();
                    moveUntil = System.currentTimeMillis() + 40;
                }
                break;
            case 4: // throwing a snowball
                if (frameUntil < System.currentTimeMillis()) {
                    image = getThrowBitmap();
                    // The wait after each frame: frame 0 waits 500 to 700 ms, frame 1 waits 500 to
                    // 1500 ms, frame 2 waits 400 ms, and frame 3 resets to 0 and returns before
                    // the increment.
                    switch(frame) {
                        case 0: //the firing frame
                            // E.g. a random value of 0.5 gives 100 + 500 = 600 ms.
                            frameUntil = System.currentTimeMillis() + (int) ((Math.random() * 200) + 500);
                            break;
                        case 1: //the frame where the projectile is thrown
                            frameUntil = System.currentTimeMillis() + (int) ((Math.random() * 1000) + 500);
                            break;
                        case 2:
                            frameUntil = System.currentTimeMillis() + 400;
                            break;
                        case 3: //the wind down frame
                            frameUntil = System.currentTimeMillis();
                            frame = 0;
                            return;
                        default:
                            frameUntil = System.currentTimeMillis();
                            break;
                    }
                    frame += 1;
                }
                break;
            case 5: // winning
                if (frameUntil < System.currentTimeMillis()) {
                    frameUntil = System.currentTimeMillis() + 200;
                    image = nextWinFrame();
                }
                break;
            case 8: // timeout
                // State 0 then falls to the default case, which shows the stun image.
                if (expireTime < System.currentTimeMillis()) {
                    state = 0;
                }
                break;
            case 6: // stunned
                // The first tick shows the hit image for 200 ms, then dizzy frames change every
                // 100 ms until stateUntil, and then state returns to 0.
                if (stateUntil > System.currentTimeMillis()) {
                    if (frame == 0) {
                        //frame == 0 means its just being hit
                        image = FullscreenActivity.spriteCache.normalOpponentHit;
                        frame += 1;
                        frameUntil = System.currentTimeMillis() + 200;
                    }else{
                        if (frameUntil < System.currentTimeMillis()) {
                            image = nextDizzyFrame();
                            frameUntil = System.currentTimeMillis() + 100;
                        }
                    }
                } else {
                    frame = 0;
                    state = 0;
                }
                break;
            case 7: //dying
                // The hit image stays until frameUntil passes, and the death image after that.
                if (frameUntil < System.currentTimeMillis()) {
                    image = getDeathImage();
                    return;
                }
                image = FullscreenActivity.spriteCache.normalOpponentHit;
                break;
            // Covers state 0 and every state without its own case.
            default:
                frame = 0;
                image = getStunImage();
        }
    }

    /**
     * Cycles Dizzy1, Dizzy2, Dizzy3, Dizzy4 and back to Dizzy1; the normal image also leads to
     * Dizzy1, and any other image, such as the hit image, leads to Dizzy4.
     */
    public Bitmap nextDizzyFrame() {
        if (!image.equals(FullscreenActivity.spriteCache.normalOpponentNormal) && !image.equals(FullscreenActivity.spriteCache.normalOpponentDizzy4)) {
            if (image.equals(FullscreenActivity.spriteCache.normalOpponentDizzy1)) {
                return FullscreenActivity.spriteCache.normalOpponentDizzy2;
            } else if (image.equals(FullscreenActivity.spriteCache.normalOpponentDizzy2)) {
                return FullscreenActivity.spriteCache.normalOpponentDizzy3;
            } else {
                return FullscreenActivity.spriteCache.normalOpponentDizzy4;
            }
        }else{
            return FullscreenActivity.spriteCache.normalOpponentDizzy1;
        }
    }

    /**
     * Cycles normal, Walking1, Walking2 and back to normal; any other image returns to normal.
     */
    public Bitmap nextWalkFrame(){
        if(image.equals(FullscreenActivity.spriteCache.normalOpponentNormal)) {
            return FullscreenActivity.spriteCache.normalOpponentWalking1;
        }else if(image.equals(FullscreenActivity.spriteCache.normalOpponentWalking1)){
            return FullscreenActivity.spriteCache.normalOpponentWalking2;
        }else{
            return FullscreenActivity.spriteCache.normalOpponentNormal;
        }
    }

    /**
     * Alternates the two win frames, starting from Winning1 if the current image is anything else.
     */
    public Bitmap nextWinFrame(){
        if (image.equals(FullscreenActivity.spriteCache.normalOpponentWinning1)) {
            return FullscreenActivity.spriteCache.normalOpponentWinning2;
        }else{
            return FullscreenActivity.spriteCache.normalOpponentWinning1;
        }
    }


    /**
     * Every throwing frame uses this one bitmap.
     */
    public Bitmap getThrowBitmap() {
        return FullscreenActivity.spriteCache.normalOpponentThrowing1;
    }
}
