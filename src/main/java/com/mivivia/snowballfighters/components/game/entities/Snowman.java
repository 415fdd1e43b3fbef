/*
 * Drives one snowman opponent as a timed state machine in which the integer state selects the
 * behaviour and updateAnimation, called repeatedly, advances it using wall-clock deadlines
 * (frameUntil, moveUntil, stateEndTime). From the idle state chooseNextState rolls the next
 * action: walking to a point from pickRandomPoint, gathering then throwing a Snowball into
 * effects, laughing, or pausing. handleHit turns a colliding snowball into a hit, hard hit or
 * freeze. A resulting knockout is reported to the multiplayer controller and may leave a PowerUp,
 * which drawPowerUp, isPointInPowerUp and collectPowerUp then serve.
 */
package com.mivivia.snowballfighters.components.game.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.game.CanvasArea;
import com.mivivia.snowballfighters.components.game.PowerUp;
import com.mivivia.snowballfighters.components.game.StrongSnowball;
import com.mivivia.snowballfighters.components.game.Snowball;
import com.mivivia.snowballfighters.components.game.river.AnimatedSprite;

import java.util.LinkedList;

/**
 * State codes as updateAnimation handles them: 1 walk, 2 laugh, 3 gather, 4 throw, 5 win, 6 hit, 7
 * knockout, 8 pause; any other value, 0 included, is idle.
 */
public class Snowman extends GameSprite {
    /**
     * When true, the walk state neither animates nor moves, and chooseNextState never picks
     * walking.
     */
    public boolean stopped;
    /**
     * Set only by dropPowerUp and cleared by collectPowerUp; it is drawn and tappable only while
     * the snowman is in state 7.
     */
    PowerUp powerUp = null;
    /**
     * Rows per column of the current walk line, used by clampToTargets to step along it.
     */
    private float slope;

    /**
     * Offsets differ for tablets, and the shadow sits 80% as low there; the snowman starts in
     * state 1, the walk state.
     */
    public Snowman(CanvasArea area, FullscreenActivity activity, int type) {
        super(area, activity, type);

        if (activity.isTablet) {
            this.leftOffset = 27;
            this.playerOffsetY = this.topOffset = 10;
        } else {
            this.leftOffset = 11;
            this.playerOffsetY = this.topOffset = 7;
        }
        this.rightOffset = 22;

        stopped = false;
        shadowOffsetX = (int) (0.37f * baseSize);
        shadowOffsetY = (int) (0.5f * baseSize);
        if (activity.isTablet)
            shadowOffsetY *= 0.8f;
        rescale();

        // Extents used by pickRandomPoint to test where the sprite's far corner would land; with
        // baseSize 64 on a phone, rightEdge is 42 and bottomEdge is 53.
        rightEdge = baseSize - rightOffset;
        bottomEdge = baseSize - leftOffset;

        image = activity.spriteCache.normalOpponentNormal;
        state = 1;
    }

    private void dropPowerUp() {
        // 15% chance; the power-up appears near the sprite's lower-right corner.
        if (Math.random() > 0.85) {
            this.powerUp = new PowerUp(activity, canvasArea, posX + baseSize - leftOffset, posY + baseSize - topOffset);
        }
    }

    @Override
    public Bitmap getDeathImage() {
        return activity.spriteCache.normalOpponentKo;
    }

    /**
     * The snowball starts at the sprite's top-left corner and is added to effects before launch;
     * the speed argument is not passed on.
     */
    public void shootAt(float power, float speed) {

        Snowball b = new Snowball(activity, false, power, posX, posY);
        effects.add(b);
        b.launch();
    }

    /**
     * State 8 keeps the plain image until the deadline, after which updateAnimation returns the
     * snowman to idle.
     */
    public void pauseFor(long delay) {

        state = 8;
        image = activity.spriteCache.normalOpponentNormal;

        stateEndTime = System.currentTimeMillis() + delay;
    }

    /**
     * Only while walking: the first point on the walk line that lies inside any target sprite
     * becomes the new target, so the walk stops there.
     */
    public void clampToTargets(LinkedList<AnimatedSprite> targets) {
        if (state == 1) {
            int newX = 0;
            int newY = 0;
            // Steps 5 columns at a time from the bounds centre. Once a match rewrites the target,
            // newX equals targetX and the loop ends. Centre (100, 50), slope 0.5: dx 10 tests
            // (110, 55). With targetX at or below 0, no step is tested.
            for (int dx = 0; newX < targetX && newY < targetY; dx += 5) {
                newX = bounds.centerX() + dx;
                newY = bounds.centerY() + (int) (dx * slope);
                for (AnimatedSprite s : targets) {
                    if (s.containsPoint(newX, newY)) {
                        targetX = newX;
                        targetY = newY;
                    }
                }
            }
        }
    }

    public boolean isPointInPowerUp(int x, int y) {
        if (state == 7 && powerUp != null) {
            // A 1x1 rect stands in for the point so Rect.intersects can test it.
            Rect r = new Rect(x, y, x + 1, y + 1);
            return Rect.intersects(powerUp.bounds, r);
        }
        return false;
    }

    /**
     * Returns true on any contact with the snowball's hitbox, whatever the reaction; false leaves
     * the snowball untouched.
     */
    public boolean handleHit(Snowball snowball) {
        if (intersects(snowball.hitbox)) {
            // A computer opponent hit at power 0.60 or less is frozen instead of hit. Other
            // snowmen react to any power.
            if (this instanceof ComputerOpponent) {
                if (snowball.power > 0.60) {
                    if (!(snowball instanceof StrongSnowball))
                        hit();
                    else
                        hitHard();
                } else {
                    ((ComputerOpponent) this).freeze();
                }

            } else {
                if (!(snowball instanceof StrongSnowball))
                    hit();
                else
                    hitHard();
            }
            // Called on every contact, after the reaction, so a snowball is spent by at most one
            // snowman per check.
            snowball.onMissed();
            // A knocked-out sprite is reported to the controller, and a power-up can drop only while
            // opponents remain.
            if (state == 7) {
                activity.playerField.multiplayer.onSnowmanKnockedOut(this);
                if (activity.playerField.multiplayer.level.getOpponentsLeft() > 0) {
                    dropPowerUp();
                }
            }
            return true;
        }
        return false;

    }

    /**
     * Idle image: plain when not active, alternate when active. The same flag picks the hit and
     * dizzy image sets.
     */
    @Override
    public Bitmap getStunImage() {
        if (!active)
            return activity.spriteCache.normalOpponentNormal;
        else
            return activity.spriteCache.normalOpponentNormalAlt;
    }

    @Override
    public void drawDeadSprite(Canvas canvas) {
        // Only the knockout state is drawn here, and only while onScreen.
        if (state == 7 && onScreen) {
            canvas.drawBitmap(image, posX, posY, null);

        }
    }

    public void drawPowerUp(Canvas canvas) {
        if (state == 7 && powerUp != null)
            powerUp.draw(canvas);
    }

    /**
     * Deadline for the pause state, set by pauseFor and by chooseNextState.
     */
    long stateEndTime = 0;

    /**
     * No shadow once knocked out.
     */
    public void drawShadow(Canvas canvas) {
        if (state != 7) {
            canvas.drawBitmap(sharedBitmap, posX + shadowOffsetX, posY + shadowOffsetY, null);
        }
    }

    public void collectPowerUp() {
        if(powerUp != null)
            powerUp.applyEffect();
        // a tapped item is spent: it answers no later tap
        powerUp = null;
    }

    public void chooseNextState() {
        // Odds: 45% state 3, 35% state 1, then 80/20 between state 8 and state 2. While stopped,
        // the 35% band falls through to that last split.
        double chance = Math.random();
        if (chance < 0.45) {
            this.state = 3;
        } else if (chance < 0.80 && !stopped) {
            this.state = 1;
            Point p = pickRandomPoint();
            targetX = p.x;
            targetY = p.y;
            // Slope is rows per column, recomputed only when the columns differ; otherwise the
            // previous value is kept. An 8-row gap over 32 columns gives 0.25.
            if (posX - targetX != 0)
                slope = (float) (posY - targetY) / (posX - targetX);
        } else if (Math.random() > 0.2) {
            this.state = 8;
            stateEndTime = (long) (System.currentTimeMillis() + (Math.random() * 1500));
        } else {
            this.state = 2;
            activity.playSound(10);
        }
    }

    /**
     * Alternates two laugh images; any other current image yields the first.
     */
    public Bitmap nextLaughFrame() {
        if (this.image.equals(activity.spriteCache.normalOpponentLaughing1)) {
            return activity.spriteCache.normalOpponentLaughing2;
        } else
            return activity.spriteCache.normalOpponentLaughing1;
    }

    public Bitmap nextGatherFrame() {
        if (this.image.equals(activity.spriteCache.normalOpponentGathering2)) {
            return activity.spriteCache.normalOpponentGathering1;
        } else
            return activity.spriteCache.normalOpponentGathering2;
    }

    /**
     * Cycles plain, walk 1, walk 2, then back to plain; any unknown image restarts at plain.
     */
    public Bitmap nextWalkFrame() {
        if (this.image.equals(activity.spriteCache.normalOpponentNormal)) {
            return activity.spriteCache.normalOpponentWalking1;
        } else if (this.image.equals(activity.spriteCache.normalOpponentWalking1)) {
            return activity.spriteCache.normalOpponentWalking2;
        } else
            return activity.spriteCache.normalOpponentNormal;
    }

    public Point pickRandomPoint() {
        Point newPos = new Point();
        // Never returns until isValidDropPoint accepts the point shifted by the edge offsets. Size is
        // re-read on each try; coordinates fall in [0, w) by [0, h).
        do {
            int h = canvasArea.getHeight();
            int w = canvasArea.getWidth();
            newPos.x = (int) (w * Math.random());
            newPos.y = (int) (h * Math.random());
        } while (!canvasArea.multiplayer.isValidDropPoint(newPos.x + rightEdge, newPos.y + bottomEdge));

        return newPos;
    }

    public Bitmap nextWinFrame() {
        if (this.image.equals(activity.spriteCache.normalOpponentWinning1)) {
            return activity.spriteCache.normalOpponentWinning2;
        } else
            return activity.spriteCache.normalOpponentWinning1;
    }

    public Bitmap nextThrowFrame() {
        if (this.image.equals(activity.spriteCache.normalOpponentThrowing1)) {
            return activity.spriteCache.normalOpponentThrowing2;
        } else
            return activity.spriteCache.normalOpponentThrowing1;
    }

    /**
     * Runs dizzy 1 to 4 in a loop, entering at 1 from plain or dizzy 4. Any other image, such as
     * the hit image, yields dizzy 4, so the sequence after a hit is 4, 1, 2, 3, 4.
     */
    public Bitmap nextDizzyFrame() {
        if (!this.active) {
            if (!this.image.equals(activity.spriteCache.normalOpponentNormal) && !this.image.equals(activity.spriteCache.normalOpponentDizzy4)) {
                if (this.image.equals(activity.spriteCache.normalOpponentDizzy1)) {
                    return activity.spriteCache.normalOpponentDizzy2;
                }

                if (this.image.equals(activity.spriteCache.normalOpponentDizzy2)) {
                    return activity.spriteCache.normalOpponentDizzy3;
                }

                return activity.spriteCache.normalOpponentDizzy4;
            }

            return activity.spriteCache.normalOpponentDizzy1;
        }

        if (!this.image.equals(activity.spriteCache.normalOpponentNormalAlt) && !this.image.equals(activity.spriteCache.normalOpponentDizzy4Alt)) {
            if (this.image.equals(activity.spriteCache.normalOpponentDizzy1Alt)) {
                return activity.spriteCache.normalOpponentDizzy2Alt;
            }

            if (this.image.equals(activity.spriteCache.normalOpponentDizzy2Alt)) {
                return activity.spriteCache.normalOpponentDizzy3Alt;
            }

            return activity.spriteCache.normalOpponentDizzy4Alt;
        }

        return activity.spriteCache.normalOpponentDizzy1Alt;
    }

    /**
     * Each case advances only when its deadline has passed, so calling this more often than the
     * frame delays changes nothing but idle and pause handling.
     */
    public void updateAnimation() {
        switch (state) {
            // Walk frames change every 50 ms and position steps every 40 ms, on separate clocks.
            case 1: {
                if (stopped) {
                    return;
                }

                if (frameUntil < System.currentTimeMillis()) {
                    this.image = nextWalkFrame();
                    frameUntil = System.currentTimeMillis() + 50;
                }

                if (moveUntil < System.currentTimeMillis()) {
                    moveTowardTarget();
                    moveUntil = System.currentTimeMillis() + 40;
                }
                break;
            }
            // Entered with frame 0 from idle; frames 0 to 5 count up, and the seventh laugh image,
            // 200 ms apart, returns to idle, about 1.4 s in all.
            case 2:
            {
                if (frameUntil < System.currentTimeMillis()) {
                    frameUntil = System.currentTimeMillis() + 200;
                    this.image = nextLaughFrame();
                    if (frame > 5) {
                        this.state = 0;
                    } else {
                        frame++;
                    }
                }
                break;
            }
            // Three gather images 250 ms apart (frames 0, 1, 2), then the throw state starts at
            // frame 0.
            case 3:
            {
                if (frameUntil < System.currentTimeMillis()) {
                    frameUntil = System.currentTimeMillis() + 250;
                    this.image = nextGatherFrame();
                    if (frame == 2) {
                        this.state = 4;
                        frame = 0;
                    } else {
                        frame++;
                    }
                }
                break;
            }
            // Frame 0 shows a throw frame and waits 500 to 1500 ms. Frame 1 throws and waits 400
            // ms. Frame 2 only ends the throw, so the return to state 0 comes after that 400 ms.
            case 4: // Throw
            {
                int delay = 0;
                if (frameUntil < System.currentTimeMillis()) {
                    if (frame < 2)
                        this.image = nextThrowFrame();
                    switch (frame) {
                        case 0: {
                            delay = (int) (500 + (Math.random() * 1000));
                            break;
                        }
                        case 1: {
                            delay = 400;
                            shootAt((float) Math.random(), speed);
                            break;
                        }
                    }
                    frame++;
                    frameUntil = System.currentTimeMillis() + delay;
                    if (frame > 2) {
                        frame = 0;
                        this.state = 0;
                    }
                }
                break;
            }
            case 5:
            {

                // Loops the win frames every 200 ms; this method has no exit from state 5.
                if (frameUntil < System.currentTimeMillis()) {
                    frameUntil = System.currentTimeMillis() + 200;
                    this.image = nextWinFrame();
                }
                break;
            }

            // Frame 0 shows the hit image for 200 ms. Frames 1 to 17 show one dizzy image every
            // 100 ms, about 1.9 s in all, then frame 18 returns to idle.
            case 6: // Hit
            {
                if (frame < 18) {
                    switch (frame) {
                        case 0: {
                            if (!this.active)
                                this.image = activity.spriteCache.normalOpponentHit;
                            else
                                this.image = activity.spriteCache.normalOpponentHitAlt;
                            frameUntil = System.currentTimeMillis() + 200;
                            frame++;
                            break;
                        }

                        default: {
                            if (frameUntil < System.currentTimeMillis()) {
                                this.image = nextDizzyFrame();
                                frame++;
                                frameUntil = System.currentTimeMillis() + 100;
                            }
                        }
                    }
                } else {
                    frame = 0;
                    this.state = 0;

                }
                break;

            }

            // The hit image shows until frameUntil passes. Then the sprite shifts once by 20% of
            // baseSize left and 8% up (20 and 8 pixels for baseSize 100) and takes the death
            // image, which makes later calls return early.
            case 7: //Knockout
                if (image == getDeathImage())
                    return;

                if (frameUntil < System.currentTimeMillis()) {
                    this.posX += -0.2 * baseSize;
                    this.posY += -0.08 * baseSize;
                    this.image = getDeathImage();
                } else {
                    this.image = activity.spriteCache.normalOpponentHit;
                }
                break;
            // Leaves the pause on the first call after stateEndTime, to idle.
            case 8:
                this.image = activity.spriteCache.normalOpponentNormal;
                if (stateEndTime < System.currentTimeMillis()) {
                    this.state = 0;
                }
                break;
            // Clearing frame here means every action chosen from idle starts its count at 0. An
            // active snowman stays idle, because only an inactive one rolls a new state.
            default:
                frame = 0;
                image = getStunImage();
                if (!active)
                    chooseNextState();
        }

    }

    /**
     * Unlike the idle case, this always shows the alternate image and does not reset frame.
     */
    public void resetToIdle() {
        this.state = 0;
        this.image = activity.spriteCache.normalOpponentNormalAlt;
    }
}
