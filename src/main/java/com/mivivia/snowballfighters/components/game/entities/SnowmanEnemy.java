/*
 * Runs a computer-controlled snowman opponent as a numeric state machine. Repeated updateAnimation
 * calls advance timed sprite frames for the current state, and in the idle branch an inactive
 * figure lets chooseNextState randomly pick gathering and throwing, walking, pausing or laughing.
 * Incoming snowballs go through handleHit, which may make the figure duck or apply a normal or
 * hard hit; on knockout it notifies the multiplayer controller and may spawn a power-up. Timing
 * compares frameUntil, moveUntil and stateEndTime with the wall clock, and the frame counter is
 * shared by several states, so the default branch resets it to zero.
 */
package com.mivivia.snowballfighters.components.game.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.game.CanvasArea;
import com.mivivia.snowballfighters.components.game.PowerUp;
import com.mivivia.snowballfighters.components.game.StrongSnowball;
import com.mivivia.snowballfighters.components.game.Snowball;

public class SnowmanEnemy extends Snowman {
	
	long shotTimer;
	int spriteIndex;
	
	/**
	 * Starts in state 1, so the first updates walk the figure toward its current target before any
	 * random choice is made; lives start at 5.
	 */
	public SnowmanEnemy (CanvasArea canvasArea,FullscreenActivity activity, int bmpKind) {
		super(canvasArea,activity,bmpKind);
		image = activity.spriteCache.darkOpponentNormal;
		state = 1;
		speedDivisor = 4;
		shotTimer=0;
		lives = 5;
		spriteIndex=0;
	}

	// spawns at the figure's position with a 25% chance
	private void dropPowerUp() {
		// The power-up is placed baseSize minus the left and top offsets away from the figure's
		// top-left corner.
		if (Math.random()>0.75) powerUp = new PowerUp(activity, canvasArea, posX + baseSize - leftOffset,
				posY + baseSize - topOffset); 
	}

	@Override
	public Bitmap getDeathImage() {		
		return activity.spriteCache.darkOpponentKo;
	}
	
	@Override
	public void shootAt(float power, float speed) {
		
		 // The snowball starts at the figure's top-left position; updateAnimation passes a random
		 // power in [0,1).
		 Snowball sb = new Snowball(activity,false,power,posX,posY);
		 effects.add(sb);
		 sb.launch();
		
	}

	@Override
	public void pauseFor(long time) {
		// State 8 is a timed pause: updateAnimation returns to state 0 once stateEndTime passes,
		// so time 1500 idles the figure about 1.5 s later.
		state = 8;
		image = activity.spriteCache.darkOpponentNormal;
		stateEndTime = System.currentTimeMillis() + time;
	}

	@Override
	public boolean isPointInPowerUp(int x, int y) {
		
		// The tap point is tested as a 1x1 rectangle against the power-up bounds, and only a
		// knocked-out figure that spawned a power-up can match.
		if (state == 7 && powerUp!=null) {
			return Rect.intersects(powerUp.bounds, new Rect(x,y,x+1,y+1));
		}
		return false;
	}
	
    @Override
    public boolean handleHit(Snowball s) {
        // A ducking (10) or knocked-out (7) figure ignores snowballs and reports no hit.
        if (state == 10 || state == 7) return false;
		// When clipToBounds returns true for this figure's bounds, the snowball gets one dodge
		// roll before the hitbox test; otherwise only the hitbox test applies.
		if (s.clipToBounds(bounds)) {
			if (markSnowballChecked(s)) {
				// the figure ducks and the snowball misses it
				duck();
				// Ducking sets state 10, so later checks of any snowball return false at the first
				// guard until the duck ends.
				return false;
			} else if (intersects(s.hitbox)) {
				if (s instanceof StrongSnowball) {
					this.hitHard();
				} else {
					this.hit();
				}
				s.onMissed();
				// State is read after hit() or hitHard() has run, so only a hit that leaves the
				// figure dead is reported to the controller and may drop a power-up.
				if (state == 7) {
					activity.playerField.multiplayer.onSnowmanKnockedOut(this);
					if (activity.playerField.multiplayer.level.getOpponentsLeft()>0)
						dropPowerUp();
				}
				return true;
			}
		} else if (intersects(s.hitbox)) {
			if (s instanceof StrongSnowball) {
				this.hitHard();
			} else {
				this.hit();
			}
			s.onMissed();
			if (state == 7) {
				activity.playerField.multiplayer.onSnowmanKnockedOut(this);
				if (activity.playerField.multiplayer.level.getOpponentsLeft()>0)
					dropPowerUp();
			}
			return true;
		}
		return false;
	}
	
	@Override
	public Bitmap getStunImage() {
		// The idle sprite depends on the active flag, matching the Alt and non-Alt sprite sets
		// used by nextDizzyFrame.
		if (!active) return activity.spriteCache.darkOpponentNormal;
        return activity.spriteCache.darkOpponentNormalAlt;
	}

	// the first check of a snowball by this figure gives a 50% chance to dodge it
    boolean markSnowballChecked(Snowball s) {
    	boolean check;
		if (!s.trail.contains(spriteKind)) {
            Log.e("SNOWBALL","Snowball was NOT checked before, adding figure to list: "+spriteKind);
			s.trail.add(spriteKind);
            if (Math.random()<0.5)
			    check =  true;
            else
                check = false;
		} else {
			check = false;
            Log.e("SNOWBALL","Snowball was checked before: "+spriteKind);
		}
        return check;
	}

	@Override
	public void drawDeadSprite(Canvas canvas) {
		
		// The fallen sprite is drawn only while the figure is on screen.
		if (state == 7 && onScreen)
			canvas.drawBitmap(image, posX, posY, null);
	}

	@Override
	public void drawPowerUp(Canvas canvas) {
		if (state == 7 && powerUp!=null) {
			powerUp.draw(canvas);
		}
	}

	@Override
	public void drawShadow(Canvas canvas) {
		// The shadow disappears once the figure is knocked out.
		if (state != 7)
			canvas.drawBitmap(sharedBitmap, posX+shadowOffsetX, posY+shadowOffsetY,null);
	}

	@Override
	public void chooseNextState() {
		
		double rand;
		
			// With stopped false the odds are 45% gather, 35% walk, then 0.2 x 0.8 = 16% pause and
			// 4% laugh; when stopped, the walk range falls through, giving 0.55 x 0.8 = 44% pause
			// and 11% laugh.
			rand = Math.random();
			if (rand<0.45) {
				state = 3;
				shadowOffsetX = (int) (baseSize*0.25f);
				shadowOffsetY = (int) (baseSize*0.45f);
			} else if (rand<0.8 && !stopped) {
				state = 1;
				Point p = this.pickRandomPoint();
				targetX = p.x;
				targetY = p.y;
			} else if (Math.random()>0.2){
				// The pause lasts a random 0 to 2000 ms.
				stateEndTime = (long) (System.currentTimeMillis()+(Math.random()*2000d));
				state = 8;
			} else {
				state = 2;
				activity.playSound(10);
			}
			
			// Bounds are refreshed because the state and shadow offsets may have changed.
			updateBounds();
	}

	@Override
	public Point pickRandomPoint() {
		Point p = new Point();
		// Points are sampled until isValidDropPoint accepts the point shifted by rightEdge and
		// bottomEdge; the loop does not end while no point is accepted.
		do {
		p.x = (int) (Math.random()*canvasArea.getWidth());  
		p.y = (int) (Math.random()* canvasArea.getHeight());
		} while (!canvasArea.multiplayer.isValidDropPoint(p.x + rightEdge, p.y + bottomEdge));
		return p;
	}

	@Override
	public void updateAnimation() {

		if (state != 7) {
		switch (state) {

		case 1:
			if (stopped) break;
			// Frame swaps (every 50 ms) and movement steps (every 40 ms) use separate timers, so
			// walking speed does not depend on the animation rate.
			if (frameUntil < System.currentTimeMillis()) {
				image = nextWalkFrame();
				frameUntil = System.currentTimeMillis() + 50;
			}
			if (moveUntil < System.currentTimeMillis()) {
				moveTowardTarget();
				moveUntil = System.currentTimeMillis() + 40;
			}
			break;
		case 2:
			if (frameUntil < System.currentTimeMillis()) {
				frameUntil = System.currentTimeMillis() + 200;
				image = nextLaughFrame();
				// Entered with frame 0, frames 0 to 6 each show a laugh image for 200 ms, seven
				// images or about 1.4 s, before idling.
				if (frame > 5) {
					state = 0;		
				} else {
					frame++;
				}
			}
			break;
		case 3:
			if (frameUntil < System.currentTimeMillis()) {
				frameUntil = System.currentTimeMillis()+250;
				image = nextGatherFrame();
				// From frame 0, three gather images show at 250 ms each, then the throw sequence
				// starts at frame 0.
				if (frame==2) {
					state=4;
					frame = 0;
				} else {
					frame++;
				}
			}
			break;
		case 4:
			if (frameUntil < System.currentTimeMillis()) {
				// Frame 0 shows the first throw image and waits 500 to 1500 ms, frame 1 shows the
				// second image, shoots and waits 400 ms, and frame 2 waits 0 ms and returns to
				// idle.
				int waitTime = 0;
				if (frame < 2) {
					image = nextThrowFrame();
					shadowOffsetX = (int) (baseSize*0.37f);
					shadowOffsetY = (int) (baseSize*0.45f);
				} 
				switch (frame) {
					case 0:
						waitTime = (int) ((Math.random()*1000)+500);
						break;
					case 1:
						waitTime = 400;
						shootAt((float) Math.random(),speed);
						break;
				}
				frame++;
				frameUntil = System.currentTimeMillis() + waitTime;
				if (frame>2) {
					frame = 0;
					state = 0;
				}
			} 			
			break;
		case 5:
			if (frameUntil < System.currentTimeMillis()) {
				frameUntil = System.currentTimeMillis() + 200;
				image = nextWinFrame();
			}
			break;
		case 6:	
			// Frame 0 shows the hit image for 200 ms, then frames 1 to 17 show dizzy images at 100
			// ms each, about 1.9 s in total before idling.
			if (frame < 18) {
				if (frame == 0) {
					if (!active) image = activity.spriteCache.darkOpponentHit; 
					else image = activity.spriteCache.darkOpponentHitAlt; 
					frameUntil = System.currentTimeMillis() + 200;
					frame++;
				} else if (frameUntil < System.currentTimeMillis()) {
					image = nextDizzyFrame();
					frame++;
					frameUntil = System.currentTimeMillis() + 100;
				}
			} else {
				frame=0;
				state = 0;
			}
			break;
		case 7:
			if (image != getDeathImage()) {
				if (frameUntil < System.currentTimeMillis()) {
					posX -= baseSize*0.2; //snowman falls to the ground
					posY -= baseSize*0.08;
					image = getDeathImage();
				} else {
					image = activity.spriteCache.darkOpponentHit;
				}
			}
			break;
		case 8:
			image = activity.spriteCache.darkOpponentNormal;
			if (state == 8)
				if (stateEndTime < System.currentTimeMillis()) state = 0;
			break;
		case 10:
			// When the duck time set by duck() runs out, the figure switches to laughing.
			if (frameUntil < System.currentTimeMillis()) {
				state = 2;
				activity.playSound(10);
				shadowOffsetX = (int) (baseSize*0.37f);
				shadowOffsetY = (int) (baseSize*0.45f);
			} 
			break;
		default:
			// State 0 and any unlisted state land here; an active figure stays idle because only
			// an inactive one chooses a new state.
			frame = 0;
			image = getStunImage();
			if (!active) chooseNextState();
			break;
		}
		
		updateBounds();
		} else if (image != getDeathImage()) {
			if (frameUntil < System.currentTimeMillis()) {
				posX -= baseSize*0.2; //snowman falls to the ground
				posY -= baseSize*0.08;
				image = getDeathImage();
			} else {
				image = activity.spriteCache.darkOpponentHit;
			}
		}
	}
	
	@Override
	public void resetToIdle() {
		// Uses the Alt idle sprite, so the following dizzy cycle starts from Dizzy1Alt only when
		// active is set.
		state = 0;	
		image = activity.spriteCache.darkOpponentNormalAlt;
	}

	@Override
	public Bitmap nextDizzyFrame() {
		// Inactive cycle: Dizzy1, Dizzy2, Dizzy3, Dizzy4 and back; the active cycle uses
		// Dizzy1Alt to Dizzy4Alt. Any other current image falls to the last
		// branch.
		if (!active) {
			if (image.equals(activity.spriteCache.darkOpponentNormal) || image.equals(activity.spriteCache.darkOpponentDizzy4)) {
				return activity.spriteCache.darkOpponentDizzy1;
			} else	if (image.equals(activity.spriteCache.darkOpponentDizzy1)) {
				return activity.spriteCache.darkOpponentDizzy2;
			} else	if (image.equals(activity.spriteCache.darkOpponentDizzy2)) {
				return activity.spriteCache.darkOpponentDizzy3;
			} else {
				return activity.spriteCache.darkOpponentDizzy4;
			}	
		} else {
			if (image.equals(activity.spriteCache.darkOpponentNormalAlt) || image.equals(activity.spriteCache.darkOpponentDizzy4Alt)) {
				return activity.spriteCache.darkOpponentDizzy1Alt;
			} else	if (image.equals(activity.spriteCache.darkOpponentDizzy1Alt)) {
				return activity.spriteCache.darkOpponentDizzy2Alt;
			} else	if (image.equals(activity.spriteCache.darkOpponentDizzy2Alt)) {
				return activity.spriteCache.darkOpponentDizzy3Alt;
			} else {
				return activity.spriteCache.darkOpponentDizzy4Alt;
			}
		}
	}
	
	@Override
	public Bitmap nextGatherFrame() {
		// Any image other than Gathering1 yields Gathering1, so from the idle sprite the three
		// gather frames show Gathering1, Gathering2, Gathering1.
		if (image.equals(activity.spriteCache.darkOpponentGathering1)) {
			return activity.spriteCache.darkOpponentGathering2;
		} else	return activity.spriteCache.darkOpponentGathering1;		
	}
	
	@Override
	public Bitmap nextLaughFrame() {
		if (image.equals(activity.spriteCache.darkOpponentLaughing1)) {
			return activity.spriteCache.darkOpponentLaughing2;
		} else	return activity.spriteCache.darkOpponentLaughing1;		
	}
	
	@Override
	public Bitmap nextWalkFrame() {
		// The walk cycle runs Normal, Walking1, Walking2, Normal; any other current image returns
		// Normal first.
		if (image.equals(activity.spriteCache.darkOpponentNormal)) {
			return activity.spriteCache.darkOpponentWalking1;
		} else	if (image.equals(activity.spriteCache.darkOpponentWalking1)) {
			return activity.spriteCache.darkOpponentWalking2;
		} else return activity.spriteCache.darkOpponentNormal;		
	}
	
	@Override
	public Bitmap nextWinFrame() {
		if (image.equals(activity.spriteCache.darkOpponentWinning1)) {
			return activity.spriteCache.darkOpponentWinning2;
		} else	return activity.spriteCache.darkOpponentWinning1;		
	}
	
	@Override
	public Bitmap nextThrowFrame() {
		if (image.equals(activity.spriteCache.darkOpponentThrowing1)) {
			return activity.spriteCache.darkOpponentThrowing2;
		} else	return activity.spriteCache.darkOpponentThrowing1;		
	}

	/**
	 * The duck lasts a random 1000 to 2000 ms, after which the state 10 branch starts laughing.
	 */
	public void duck() {
		state = 10;
		frame = 0;
		image = activity.spriteCache.darkOpponentDucking;
		shadowOffsetX = (int) (baseSize*0.25f);
		shadowOffsetY = (int) (baseSize*0.45f);
		frameUntil = (long) (System.currentTimeMillis()+1000+Math.random()*1000);
	}
	
}
