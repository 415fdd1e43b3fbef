/*
 * Drives one on-screen snowball-fighter figure: its bitmaps, its animation, its hit response and
 * its throws. The numeric state field picks what update() animates, what drawSprite() draws and
 * whether isActive() lets maybeAttack() start the state 2 sequence. update() writes the image
 * field on timed ticks held in frameUntil, and the draw methods only read image, state, lives and
 * chargeRatio, so update() must run before drawing for a change to show. Throws add new snowballs
 * to the shared effects list, and networked play also adds update records to items, each under
 * that list's own lock.
 */
package com.mivivia.snowballfighters.components.game.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.Log;

import app.snowball.extras.SpriteCache;

import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.game.CanvasArea;
import com.mivivia.snowballfighters.components.game.StrongSnowball;
import com.mivivia.snowballfighters.components.game.Snowball;

/**
 * Each colour set is held as eleven bitmaps, one per pose, and the animation getters pick the next
 * frame by comparing image with them.
 */
public class FigureBox extends GameSprite
{
    /**
     * Fill fraction of the power bar, from 0 to 1, written only while update() is in state 4.
     */
    public float chargeRatio = 0;
    public long chargeStart = 0;
    /**
     * One cooldown timestamp for both throw methods, so a throwSnowball at 0 ms blocks a
     * throwSnowflake until past 300 ms.
     */
    long lastFireTime = 0;
    public boolean selected = false;
    public int targetId = -1;
    /**
     * Counts 200 ms flash ticks, and its parity picks translucent or opaque drawing.
     */
    int frameCount = 0;
    boolean flashing = false;
    /**
     * Time of the last flash tick; startFlash() does not reset it, so the first draw after it
     * ticks at once.
     */
    long flashTime = 0;
    /**
     * Indexes the four dizzy bitmaps modulo 4 while in state 6.
     */
    int cycleIndex = 0;
    int colorIndex = 1;
    /**
     * Set to 3 before rescale(), then replaced by the life count and used as the divisor for heart
     * spacing.
     */
    public int columns;
    Bitmap idleBitmap;
    Bitmap attackBitmap;
    Bitmap koBitmap;
    Bitmap throwBitmap;
    Bitmap attackFrame1;
    Bitmap attackFrame2;
    Bitmap chargeBitmap;
    Bitmap chargeFrame;
    Bitmap fireBitmap;
    Bitmap fireFrame;
    Bitmap effectBitmap;
    /**
     * Latch that keeps atTarget() true once the target is reached, until getDeathImage() clears
     * it.
     */
    private boolean wasAtRest;
    int spacing;
    /**
     * Static, so the alpha of 55 set in every constructor applies to all figures that share this
     * Paint.
     */
    static Paint shadowPaint = new Paint();

    /**
     * Sets the offsets, which depend on the device type, then the default colour set, state 1 and
     * the heart spacing from the life count.
     */
    public FigureBox(int figureType, CanvasArea parent, FullscreenActivity parentActivity, int lifePoints) {
        super(parent, parentActivity, figureType);

        //set up constraints
        if(parentActivity.isTablet) {
            // Inset offsets in pixels that getHitRect and the edge fields below take off the
            // sprite's square.
            topOffset = 8;
            playerOffsetY = 18;
            leftOffset = 11;
            rightOffset = 37;
        }
        else
        {
            topOffset = 7;
            playerOffsetY = 11;
            leftOffset = 11;
            rightOffset = 24;
        }

        columns = 3;
        rescale();

        // Default bitmaps match colour index 1 of setColor, so a figure built without a colour
        // uses that set.
        image = SpriteCache.playerNormal;
        idleBitmap = SpriteCache.playerNormal;
        attackBitmap = SpriteCache.playerDizzy;
        koBitmap = SpriteCache.playerKo;
        throwBitmap = SpriteCache.playerThrowing;
        attackFrame1 = SpriteCache.playerWalking1;
        attackFrame2 = SpriteCache.playerWalking2;
        chargeBitmap = SpriteCache.playerLaughing1;
        chargeFrame = SpriteCache.playerLaughing2;
        fireBitmap = SpriteCache.playerWinning1;
        fireFrame = SpriteCache.playerWinning2;
        effectBitmap = SpriteCache.dizzy4;
        // Starts in state 1, which update() animates with the 50 ms attack cycle and which
        // isActive() treats as not active.
        state = 1;

        wasAtRest = false;
        shadowPaint.setAlpha(55);

        //set up the numbers for the stack shown above the player
        lives = lifePoints;
        //set up the power bar
        columns = lives;
        // This divides by the lives count from the constructor, so lifePoints 0 throws. With a 120
        // px power bar and 4 lives, the hearts are spaced 30 px apart.
        spacing = (SpriteCache.powerBar.getWidth()/columns);
        // Shadow offsets are fixed here from the default image's size, and drawShadow() keeps
        // using them after setColor().
        shadowOffsetX = (int) (image.getWidth() * 0.26f);
        shadowOffsetY = (int) (image.getHeight() * 0.40f);
        // Uses the base size as set after rescale() above.
        rightEdge = baseSize - rightOffset;
        bottomEdge = baseSize - leftOffset;
    }
    
    /**
     * Runs the base constructor first, then replaces its default bitmaps with the chosen colour
     * set.
     */
    public FigureBox(int figureType, CanvasArea parent, FullscreenActivity parentActivity, int lifePoints, int color)
    {
        this(figureType, parent, parentActivity, lifePoints);
        colorIndex = color;
        setColor(color);
    }

    /**
     * Clears the rest latch each time, and update() calls this on every tick in state 7.
     */
    @Override
    public Bitmap getDeathImage()
    {
        wasAtRest = false;
        return koBitmap;
    }

    /**
     * For a base size of 64 on a phone this gives left x+11, top y+7, right x+40 and bottom y+53.
     */
    public Rect getHitRect(int x, int y)
    {
        Rect rect = new Rect();
        rect.bottom = y + baseSize - (playerOffsetY);
        rect.left = x + leftOffset;
        rect.top = y + topOffset;
        rect.right = (x + baseSize) - rightOffset;
        return rect;
    }

    /**
     * Launches a StrongSnowball from the current position unless shielded or within 250 ms of the
     * last throw of either kind.
     */
    public void throwSnowball(float dX, float dY)
    {
        // The 250 ms gap is measured from the shared lastFireTime.
        if (!this.shielded && System.currentTimeMillis() - this.lastFireTime > 250)
        {
        	this.activity.gameData.snowballsThrown++;
            StrongSnowball newSprite = new StrongSnowball(this.activity, true, dX, this.posX, this.posY, dY);
            synchronized(this.effects)
            {
                this.effects.add(newSprite);
            }
            newSprite.launch();
            this.lastFireTime = System.currentTimeMillis();
        }
    }

    /**
     * Swaps all pose bitmaps to one colour and resets image to that colour's idle frame; indexes
     * outside 0 to 4 change nothing, and effectBitmap is left as it is.
     */
    public void setColor(int index)
    {
        Log.v("FigureBox", "setting color: " + index);
        switch(index)
        {
            case 0:
                image = SpriteCache.greenPlayerNormal;
                idleBitmap = SpriteCache.greenPlayerNormal;
                attackBitmap = SpriteCache.greenPlayerDizzy;
                koBitmap = SpriteCache.greenPlayerKo;
                throwBitmap = SpriteCache.greenPlayerThrowing;
                attackFrame1 = SpriteCache.greenPlayerWalking1;
                attackFrame2 = SpriteCache.greenPlayerWalking2;
                chargeBitmap = SpriteCache.greenPlayerLaughing1;
                chargeFrame = SpriteCache.greenPlayerLaughing2;
                fireBitmap = SpriteCache.greenPlayerWinning1;
                fireFrame = SpriteCache.greenPlayerWinning2;
            break;
            case 1:
                image = SpriteCache.playerNormal;
                idleBitmap = SpriteCache.playerNormal;
                attackBitmap = SpriteCache.playerDizzy;
                koBitmap = SpriteCache.playerKo;
                throwBitmap = SpriteCache.playerThrowing;
                attackFrame1 = SpriteCache.playerWalking1;
                attackFrame2 = SpriteCache.playerWalking2;
                chargeBitmap = SpriteCache.playerLaughing1;
                chargeFrame = SpriteCache.playerLaughing2;
                fireBitmap = SpriteCache.playerWinning1;
                fireFrame = SpriteCache.playerWinning2;
            break;
            case 2:
                image = SpriteCache.bluePlayerNormal;
                idleBitmap = SpriteCache.bluePlayerNormal;
                attackBitmap = SpriteCache.bluePlayerDizzy;
                koBitmap = SpriteCache.bluePlayerKo;
                throwBitmap = SpriteCache.bluePlayerThrowing;
                attackFrame1 = SpriteCache.bluePlayerWalking1;
                attackFrame2 = SpriteCache.bluePlayerWalking2;
                chargeBitmap = SpriteCache.bluePlayerLaughing1;
                chargeFrame = SpriteCache.bluePlayerLaughing2;
                fireBitmap = SpriteCache.bluePlayerWinning1;
                fireFrame = SpriteCache.bluePlayerWinning2;
            break;
            case 3:
                image = SpriteCache.pinkPlayerNormal;
                idleBitmap = SpriteCache.pinkPlayerNormal;
                attackBitmap = SpriteCache.pinkPlayerDizzy;
                koBitmap = SpriteCache.pinkPlayerKo;
                throwBitmap = SpriteCache.pinkPlayerThrowing;
                attackFrame1 = SpriteCache.pinkPlayerWalking1;
                attackFrame2 = SpriteCache.pinkPlayerWalking2;
                chargeBitmap = SpriteCache.pinkPlayerLaughing1;
                chargeFrame = SpriteCache.pinkPlayerLaughing2;
                fireBitmap = SpriteCache.pinkPlayerWinning1;
                fireFrame = SpriteCache.pinkPlayerWinning2;
                break;
            case 4:
                image = SpriteCache.blackPlayerNormal;
                idleBitmap = SpriteCache.blackPlayerNormal;
                attackBitmap = SpriteCache.blackPlayerDizzy;
                koBitmap = SpriteCache.blackPlayerKo;
                throwBitmap = SpriteCache.blackPlayerThrowing;
                attackFrame1 = SpriteCache.blackPlayerWalking1;
                attackFrame2 = SpriteCache.blackPlayerWalking2;
                chargeBitmap = SpriteCache.blackPlayerLaughing1;
                chargeFrame = SpriteCache.blackPlayerLaughing2;
                fireBitmap = SpriteCache.blackPlayerWinning1;
                fireFrame = SpriteCache.blackPlayerWinning2;
                break;
        }

    }

    /**
     * Draws the body and then, by state, the heart stack and power bar (state 4) or the dizzy
     * overlay (state 6).
     */
    @Override
    public void drawSprite(Canvas canvas)
    {
        if (flashing)
        {
            // Tick trace: the first draw moves frameCount to 1 (translucent), later ticks go 2
            // through 6 at 200 ms each, and at 7 flashing ends, about 1.2 s in all.
            if (System.currentTimeMillis() > flashTime + 200)
            {
                flashTime = System.currentTimeMillis();
                frameCount++;
                if (frameCount >= 7)
                {
                    flashing = false;
                    frameCount = 0;
                }
            }
            // Odd ticks draw with the alpha-55 paint, including in state 7, while even ticks skip
            // the body in state 7.
            if (frameCount % 2 != 0)
            {
                canvas.drawBitmap(image, (float) posX, (float) posY, shadowPaint);
            }
            else
            {
                if (state != 7)
                    canvas.drawBitmap(image, (float) posX, (float) posY, null);
            }
        }
        else
        {
            if (state != 7)
                canvas.drawBitmap(image, (float) posX, (float) posY, null);
        }

        if(state == 4)
            drawStack(canvas);
        else if (state == 6)
        {
            canvas.drawBitmap(effectBitmap,(float) posX, (float) posY, null);
        }

    }

    /**
     * Returns true only when the snowball's hitbox overlaps this figure and extra 9 is not in
     * effect.
     */
    public boolean handleHit(Snowball effect)
    {
        if (intersects(effect.hitbox))
        {
            // While extra 9 is active the figure takes no damage and the snowball is left
            // untouched.
            if(activity.gameData.isExtraInEffect(9))
                return false;

            // StrongSnowball gets hitHard() and any other Snowball gets hit(); these run before
            // the state check below.
            if (effect instanceof StrongSnowball)
                hitHard();
            else
                hit();

            if (activity.gameData.vibrateOn)
            {
                Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(75);
            }

            // Called on a hit as well as on a miss, to end the snowball's flight.
            effect.onMissed();

            // If the hit left the figure in state 7, the sprite shifts by 25% and 15% of baseSize,
            // for example +16 and +9 px at size 64 since the int positions truncate, and
            // multiplayer is told of the knockout.
            if (state == 7)
            {
                this.posX += (baseSize * .25);
                this.posY += (baseSize * .15);
                canvasArea.multiplayer.onFigureKnockedOut();
            }

            return true;
        }

        return false;
    }

    @Override
    public Bitmap getStunImage()
    {
        return idleBitmap;    
    }

    /**
     * Throws a plain Snowball with a 300 ms cooldown; in networked play it is built with extra
     * arguments and its update record is added to items.
     */
    public void throwSnowflake(float dX, float dY)
    {
        if (!this.shielded && System.currentTimeMillis() - this.lastFireTime > 300)
        {
            Snowball newSprite = new Snowball(this.activity, true, dX, this.posX, this.posY);
            // The sprite built above is replaced, so only the networked variant is added and
            // launched.
            if(canvasArea.multiplayer.networked)
            {
                newSprite = new Snowball(this.activity, true, dX, this.posX, this.posY, 0.5f, true);
            }
            this.activity.gameData.snowballsThrown++;
            synchronized(this.effects)
            {
                this.effects.add(newSprite);
            }
            // items is the same list clearTrail() empties, and both lock it.
            if(canvasArea.multiplayer.networked)
            {
                synchronized(items)
                {
                    items.add(newSprite.buildUpdate());
                }
            }
            newSprite.launch();
            this.lastFireTime = System.currentTimeMillis();
            
        }
    }

    /**
     * Enters state 4, so update() starts filling chargeRatio from now and drawSprite() shows the
     * heart stack and bar.
     */
    public void beginCharge(int target)
    {
        this.targetId = target;
        state = 4;
        chargeStart = System.currentTimeMillis();
    }

    /**
     * Touch test on bounds padded by 20 display units on each side; at displayScale 1.5 each edge
     * moves 30 px, since the compound assignments truncate to int.
     */
    public boolean containsPoint(int x, int y)
    {
        Rect hitBox = new Rect(bounds);
        hitBox.bottom += 20 * activity.displayScale;
        hitBox.left   -= 20 * activity.displayScale;
        hitBox.top    -= 20 * activity.displayScale;
        hitBox.right  += 20 * activity.displayScale;
            
        return hitBox.contains(x, y);
    }

    /**
     * Returns true from the first time position equals target until getDeathImage() clears the
     * latch, even if the target moves.
     */
    @Override
    public boolean atTarget()
    {
        boolean atTarget = (posX == targetX && posY == targetY);

        if(atTarget && !wasAtRest)
        {
            wasAtRest = true;
        }

        if(wasAtRest)
            return true;

        return atTarget;
    }

    /**
     * Draws the body translucent with the shared paint, plus the stack in state 4, and nothing in
     * state 7.
     */
    public void drawWithGlow(Canvas canvas)
    {
        if (state != 7)
        {
            canvas.drawBitmap(image, (float) posX, (float) posY, shadowPaint);
            if(state == 4)
                drawStack(canvas);
        }    
    }

    /**
     * Draws a translucent strip 10 to 20 display units above the sprite, one heart per life for 1
     * to 5 lives, and the charge bar over the strip.
     */
    public void drawStack(Canvas canvas)
    {
        // The strip is as wide as the power bar bitmap and is measured up from posY.
        Rect stackBox = new Rect(posX, posY, posX + SpriteCache.powerBar.getWidth(), posY);
        stackBox.bottom -= 10 * activity.displayScale;
        stackBox.top   -= 20 * activity.displayScale;
        canvas.drawRect(stackBox, shadowPaint);
        //figure out how many icons to draw
        switch(lives)
        {
            // Hearts sit spacing px apart from posX plus one display unit; 0 or more than 5 lives
            // draws none, and spacing stays as worked out from the constructor's life count.
            case 1:
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale), (float) (posY - activity.displayScale * 37), null);
                break;
            case 2:
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale), (float) (posY - activity.displayScale * 37), null);
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale + spacing), (float) (posY - activity.displayScale * 37), null);
                break;
            case 3:
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale), (float) (posY - activity.displayScale * 37), null);
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale + spacing), (float) (posY - activity.displayScale * 37), null);
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale + spacing * 2), (float) (posY - activity.displayScale * 37), null);
                break;
            case 4:
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale), (float) (posY - activity.displayScale * 37), null);
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale + spacing), (float) (posY - activity.displayScale * 37), null);
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale + spacing * 2), (float) (posY - activity.displayScale * 37), null);
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale + spacing * 3), (float) (posY - activity.displayScale * 37), null);
                break;
            case 5:
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale), (float) (posY - activity.displayScale * 37), null);
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale + spacing), (float) (posY - activity.displayScale * 37), null);
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale + spacing * 2), (float) (posY - activity.displayScale * 37), null);
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale + spacing * 3), (float) (posY - activity.displayScale * 37), null);
                canvas.drawBitmap(SpriteCache.heartBitmap, (float) (posX + 1 * activity.displayScale + spacing * 4), (float) (posY - activity.displayScale * 37), null);
                break;
        }
        // The bar bitmap is stretched to width times chargeRatio, so a 120 px bar at ratio 0.5
        // fills 60 px.
        if(chargeRatio != 0)
        {
            Bitmap bar = SpriteCache.powerBar;
            canvas.drawBitmap(bar, null, new Rect(posX, (int) (posY - activity.displayScale * 20), (int) (posX + SpriteCache.powerBar.getWidth() * chargeRatio), (int) (posY - activity.displayScale * 10)), null);
        }
    }

    /**
     * Uses the shadow offsets fixed in the constructor and skips state 7.
     */
    public void drawShadow(Canvas canvas)
    {
        if (state != 7)
            canvas.drawBitmap(sharedBitmap, (float) (posX + shadowOffsetX), (float) (posY + shadowOffsetY), null);
    }

    /**
     * Works the offset from the current image each call, at 38% height against 40% in drawShadow,
     * and draws it translucent in every state.
     */
    public void drawGlowShadow(Canvas canvas)
    {
        canvas.drawBitmap(sharedBitmap, (float) (posX + image.getWidth() * 0.26f), (float) (posY + image.getHeight() * 0.38f), shadowPaint);
    }

    /**
     * Each call has about an 8% chance, since Math.random() must exceed 0.92, of starting the
     * state 2 sequence with sound 10.
     */
    public void maybeAttack()
    {
        if (isActive() && state != 4 && Math.random() > (1 - 0.08))
        {
            state = 2;
            frame = 0;
            activity.playSound(10);
        }
    }

    /**
     * Repeats dizzy1 to dizzy4 as cycleIndex rises, so index 5 gives dizzy2.
     */
    public Bitmap getCycleBitmap()
    {
        switch (cycleIndex % 4)
        {
            case 0:
                return SpriteCache.dizzy1;
            case 1:
                return SpriteCache.dizzy2;
            case 2:
                return SpriteCache.dizzy3;
            default:
                return SpriteCache.dizzy4;
        }
    }

    /**
     * Alternates between the two charge frames; any other current image gives the first.
     */
    public Bitmap getChargeBitmap()
    {
        if (image.equals(chargeBitmap))
            return chargeFrame;
        return chargeBitmap;
    }

    /**
     * Steps idle, first frame, second frame, then back to idle; an image outside these three
     * restarts at idle.
     */
    public Bitmap getAttackBitmap()
    {
        if (image.equals(idleBitmap))
            return attackFrame1;
        if (image.equals(attackFrame1))
            return attackFrame2;
        return idleBitmap;
    }

    /**
     * Alternates between the two fire frames in the same way as getChargeBitmap.
     */
    public Bitmap getFireBitmap()
    {
        if (image.equals(fireBitmap))
            return fireFrame;
        return fireBitmap;
    }

    public Bitmap getThrowBitmap()
    {
        return throwBitmap;
    }

    /**
     * States 1, 5, 6 and 7 count as inactive, and every other value, 0, 2, 3 and 4 included,
     * counts as active.
     */
    public boolean isActive()
    {
        boolean active = true;
        switch (state)
        {
            case 7:
            case 5:
            case 6:
            case 1:
                active = false;
                break;
        }
        return active;
    }

    /**
     * Lock matches throwSnowflake's, so an append and a clear never overlap.
     */
    public void clearTrail()
    {
        synchronized(items)
        {
            // Clears the list in place, so every thread keeps locking the same object.
            items.clear();
        }
    }

    /**
     * Advances the current state's animation when its frameUntil deadline has passed; states 1, 5
     * and 6 return early before the deadline.
     */
    public void update()
    {
        // advance the animation frame for the current state
        switch (state)
        {
            // Cycles idle and the two attack frames every 50 ms.
            case 1:
                if (frameUntil >= System.currentTimeMillis())
                    return;
                image = getAttackBitmap();
                frameUntil = System.currentTimeMillis() + 50;
                break;
            // Every 200 ms swaps charge frames; frame counts 0 to 6, and on the seventh tick,
            // about 1.4 s, it falls back to state 0 with frame left at 1.
            case 2:
                if (frameUntil < System.currentTimeMillis())
                {
                    image = getChargeBitmap();
                    frameUntil = System.currentTimeMillis() + 200;
                    if (frame > 5)
                    {
                        state = 0;
                        frame = 0;
                    }
                    frame++;
                }
                break;
            // chargeRatio is worked out on every call, not just on frame ticks; 400 ms after
            // beginCharge it is 0.5, and from 800 ms on it stays 1.
            case 4:
                if (frameUntil < System.currentTimeMillis())
                {
                    image = getThrowBitmap();
                    frameUntil = System.currentTimeMillis() + 100;
                }
                // the power bar fills up over 800 ms
                chargeRatio = (System.currentTimeMillis() - chargeStart) / 800f;
                if (chargeRatio > 1)
                    chargeRatio = 1;
                break;
            case 5:
                if (frameUntil >= System.currentTimeMillis())
                    return;
                image = getFireBitmap();
                frameUntil = System.currentTimeMillis() + 200;
                break;
            // Shows the dizzy pose with a cycling overlay for 20 ticks of 100 ms, about 2 s, then
            // returns to state 0 and sends the figure if networked.
            case 6:
                if (frame >= 20)
                {
                    cycleIndex = 0;
                    frame = 0;
                    state = 0;
                    if(canvasArea.multiplayer.networked)
                        activity.multiplayer.sendFigure(this);
                }
                else {
                    if (frameUntil >= System.currentTimeMillis())
                        return;
                    image = attackBitmap;
                    effectBitmap = getCycleBitmap();
                    frame++;
                    cycleIndex++;
                    frameUntil = System.currentTimeMillis() + 100;
                }
                break;
            // Runs every call without a timer, so the rest latch stays cleared while in state 7.
            case 7:
                image = getDeathImage();
                break;
            // State 0 and any state not listed show the idle bitmap.
            default:
                image = getStunImage();
                break;
        }
    }

    /**
     * Puts the current image flush with the bottom-right corner of the canvas area.
     */
    public void placeAtOrigin()
    {
        posX = (int) (canvasArea.width-image.getWidth());
        posY = (int) (canvasArea.height-image.getHeight());
    }

    /**
     * Moves to state 5 unless in state 7.
     */
    public void markHit()
    {
        if (state != 7)
            state = 5;
    }

    /**
     * Only sets the flag; drawSprite() runs the ticks and clears it.
     */
    public void startFlash()
    {
        flashing = true;   
    }
}
