/*
 * A computer-controlled snowman runs as a timed state machine keyed on the integer state field.
 * updateAnimation is called repeatedly, and each branch compares frameUntil, moveUntil or
 * stateEndTime with System.currentTimeMillis to advance sprites. From idle (state 0 or any
 * unlisted value) it calls chooseNextState while not active, which starts gathering and throwing,
 * walking to a random point, pausing or laughing. hit and hitHard spend hitsLeft, which drives
 * stun state 6, knockout state 7 and the bar in drawSprite, while freeze parks the state in
 * savedState for the 200 ms of state 9.
 */
package com.mivivia.snowballfighters.components.game.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.game.StrongSnowball;
import com.mivivia.snowballfighters.components.game.Snowball;
import com.mivivia.snowballfighters.components.game.CanvasArea;

public class ComputerOpponent extends Snowman {
	/**
	 * Static, so one value sets the walking step for every opponent; larger values give fewer,
	 * larger steps per move.
	 */
	public static int speedDivisor2 = 2;
	/**
	 * Starts at 10: hit removes 1 and hitHard 2, and drawSprite scales the bar by hitsLeft / 10,
	 * so ten plain hits or five hard hits reach knockout state 7.
	 */
	int hitsLeft = 10;
	/**
	 * State to return to when the 200 ms of state 9 started by freeze ends; -1 until freeze first
	 * runs.
	 */
	int savedState = -1;
	/**
	 * Static delay that moveTowardTarget stores in moveUntil after each step.
	 */
	public static int moveIntervalMs2 = 400;
	/**
	 * Throws left in the current volley, set to 1..4 by chooseNextState and decremented once per
	 * shot in state 4.
	 */
	short throwsLeft = 0;

	public ComputerOpponent (CanvasArea canvasArea, FullscreenActivity activity, int kind) {
		super(canvasArea, activity, kind);
		// Tablet and phone sprites use different top and left offsets; all four offsets are set
		// before rescale() runs.
		if (activity.isTablet) {
			topOffset = 15;
			playerOffsetY = 10;
			leftOffset = 29;
		} else {
			topOffset = 9;
			playerOffsetY = 10;
			leftOffset = 11;
		}
		rightOffset = 25;
		rescale();
		image = this.activity.spriteCache.juggerOpponentNormal;
	}

	@Override
	public Bitmap getDeathImage () {
		return activity.spriteCache.juggerOpponentKo;
	}

	@Override
	public void shootAt (float power, float speed) {
		// The shot starts at the opponent's current posX and posY and is added to effects before
		// it is launched.
		StrongSnowball shot = new StrongSnowball(activity, false, power, posX, posY, speed);
		effects.add(shot);
		shot.launch();
	}

	// A bonus opponent placed off the edge walks in to a random point.
	public void initSpawn () {
		// Only the target and bounds change here; state and position are left to later
		// moveTowardTarget calls.
		Point target = pickRandomPoint();
		targetX = target.x;
		targetY = target.y;
		updateBounds();
	}

	@Override
	public void pauseFor (long ms) {
		// State 8 keeps this image until updateAnimation sees stateEndTime pass and returns to
		// idle.
		state = 8;
		image = activity.spriteCache.juggerOpponentNormal;
		stateEndTime = System.currentTimeMillis() + ms;
	}

	@Override
	public void drawSprite (Canvas c) {
		c.drawBitmap(image,posX,posY,null);
		// States 6 (hit) and 9 show the remaining-hits bar.
		if (state == 6 || state == 9) {
			// Background track at alpha 50, 0.9 baseSize wide, drawn from 15 to 5 display-scaled
			// units above posY.
			Paint hitAlpha = new Paint();
			hitAlpha.setAlpha(50);
			c.drawRect(new Rect(posX, (int) (posY - 15 * activity.displayScale), (int) (posX + (baseSize * 0.9)), (int) (posY - (5 * activity.displayScale))), hitAlpha);
			if (hitsLeft > 0) {
				// The filled part shrinks with hitsLeft: baseSize 100 and hitsLeft 4 give 90 * 0.4
				// = 36 pixels. Nothing is drawn at zero.
				c.drawBitmap(activity.spriteCache.powerBar, null, new Rect(posX, (int) (posY - 15 * activity.displayScale), (int) (posX + (baseSize * 0.9) * (hitsLeft / 10f)), (int) (posY - (5 * activity.displayScale))), null);
			}
		}
	}

	@Override
	public Bitmap getStunImage () {
		if (!active) {
			return activity.spriteCache.juggerOpponentNormal;
		} else {
			return activity.spriteCache.juggerOpponentNormalAlt;
		}
	}

	@Override
	public void hit () {
		hitsLeft--;
		if (hitsLeft > 0) {
			// A hit during stun or throwing restarts the stun animation from frame 0; in other
			// states frame keeps its value.
			if (state == 6 || state == 4) {
				image = getStunImage();
				frame = 0;
			}
			activity.playSound(6);
			state = 6;
			stateUntil = System.currentTimeMillis() + 700;
			frameUntil = System.currentTimeMillis();
		} else if (hitsLeft <= 0) {
			activity.playSound(7);
			// The knockout sprite is drawn shifted up and left: baseSize 100 moves the opponent 20
			// left and 8 up, truncated to int.
			posX -= baseSize * 0.2;
			posY -= baseSize * 0.08;
			image = getDeathImage();
			frameUntil = System.currentTimeMillis();
			state = 7;
		}
	}

	@Override
	public void hitHard () {
		// Costs two hits instead of one, and sets a shorter 500 ms stateUntil.
		hitsLeft -= 2;
		if (hitsLeft > 0) {
			if (state == 6 || state == 4) {
				image = getStunImage();
				frame = 0;
			}
			activity.playSound(6);
			state = 6;
			stateUntil = System.currentTimeMillis() + 500;
			frameUntil = System.currentTimeMillis();
		} else if (hitsLeft <= 0) {
			activity.playSound(7);
			posX -= baseSize * 0.2;
			posY -= baseSize * 0.08;
			// No death image is set here, so updateAnimation state 7 shows the hit image for the
			// first 100 ms and the death image after.
			frameUntil = System.currentTimeMillis() + 100;
			state = 7;
		}
	}

	@Override
	public void moveTowardTarget () {
		// A stunned or knocked-out opponent neither moves nor changes state.
		if (state == 6 || state == 7) {
			return;
		}
		// Walking is forced here; reaching the target, a zero distance or a snap sets it back to
		// 0.
		state = 1;
		if (!atTarget()) {
			if (moveUntil < System.currentTimeMillis()) {
				float xDifference = targetX - posX;
				float yDifference = targetY - posY;
				// At most once per 100 ms of walking, one slot of shotX, shotY and shotLife gets a
				// point near the current position with life 200.
				if (nextShotTime < System.currentTimeMillis()) {
					if (shotCount % 2 == 0) {
						shotX[shotIndex] = (short) (posX + shotRightSpreadY);
						shotY[shotIndex] = (short) (posY + shotRightY);
						shotLife[shotIndex] = 200;
					} else {
						shotX[shotIndex] = (short) (posX + shotLeftSpreadY);
						shotY[shotIndex] = (short) (posY + shotLeftY);
						shotLife[shotIndex] = 200;
					}		
					shotCount++;
					// shotIndex wraps over bulletCapacity slots, overwriting the oldest entry. The
					// parity of shotCount alternates right and left offsets.
					shotIndex = shotCount % bulletCapacity;
					nextShotTime = System.currentTimeMillis() + 100;
				}	
				// Truncated to int, so any gap under one pixel counts as 0 and ends the walk
				// without moving.
				int distance = (int) Math.sqrt(Math.pow(xDifference,2) + Math.pow(yDifference, 2));
				if (distance == 0) {
					state = 0;
					image = activity.spriteCache.juggerOpponentNormal;
				} else {
					// Step count grows with distance. For example, differences of 60 and 80 give
					// distance 100, and with divisor 2 and scale 1 parts is 50, so each move adds
					// (1, 1) after int truncation. When parts is 0 the snap branch runs.
					int parts = (int) (distance / (speedDivisor2 * activity.displayScale));
					if (parts > 0) {
						posX += (int) (xDifference / parts);
						posY += (int) (yDifference / parts);
						// Positions more than 250 off the left or top are reset to baseSize;
						// positions past the canvas width or height are clamped to that edge.
						if (posX < -250) {
							posX = baseSize;
						}
						if (posX > canvasArea.getWidth()) {
							posX = canvasArea.getWidth();
						}
						if (posY < -250) {
							posY = baseSize;
						}
						if (posY > canvasArea.getHeight()) {
							posY = canvasArea.getHeight();
						}
						updateBounds();
					} else {
						// Close enough: snap onto the target.
						posX = targetX;
						posY = targetY;
						updateBounds();
						state = 0;
					}
					// Set after every step or snap, so the next step waits until this time passes.
					moveUntil = System.currentTimeMillis() + moveIntervalMs2;
				}
			}
		} else {
			state = 0;
		}
	}

	@Override
	public void drawShadow (Canvas c) {
		// No shadow while knocked out; otherwise it sits 0.39 and 0.48 of baseSize from the sprite
		// corner.
		if (state != 7) {
			c.drawBitmap(sharedBitmap,posX + (baseSize * 0.39f),posY + (baseSize * 0.48f),null);
		}
	}

	@Override
	public void chooseNextState () {
		double chance = Math.random();
		// Odds: throw 55%, walk 37%, otherwise pause or laugh. When stopped, the walk share also
		// falls through, giving pause or laugh 45%.
		if (chance < 0.55) {
			state = 3;
			// Math.random() is below 1, so the cast yields 1 to 4 throws.
			throwsLeft = (short) (1 + (4 * Math.random()));
		} else if (chance < 0.92 && !stopped) {
			state = 1;
			Point target = pickRandomPoint();
			image = nextWalkFrame();
			targetX = target.x;
			targetY = target.y;
		} else {
			// Within this branch, 70% pause for up to 1.5 s in state 8 and 30% laugh in state 2
			// with sound 10.
			if (Math.random() > 0.3) {
				stateEndTime = (long) (System.currentTimeMillis() + (1500 * Math.random()));
				state = 8;
			} else {
				state = 2;
				activity.playSound(10);
			}
		}
	}

	@Override
	public void updateAnimation () {
		// Branches that leave by break reach the frame++ after the switch; all others return and
		// manage frame themselves.
		switch (state) {
			case 7: {
				// The hit image shows until frameUntil, then the death image stays; nothing here
				// leaves state 7.
				if (frameUntil < System.currentTimeMillis()) {
					image = getDeathImage();
				} else {
					image = activity.spriteCache.juggerOpponentHit;
				}
				return;
			}
			case 6: {
				// Frame 0 shows the hit image for 200 ms, then frames 1..17 each show a dizzy
				// image for 100 ms; at 18 it returns to idle, about 1.9 s in all.
				if (frame < 18) {
					if (frame == 0) {
						image = activity.spriteCache.juggerOpponentHit;
						frameUntil = System.currentTimeMillis() + 200;
						frame++;
					} else {
						if (frameUntil < System.currentTimeMillis()) {
							image = nextDizzyFrame();
							frame++;
							frameUntil = System.currentTimeMillis() + 100;
						}
					}
				} else {
					frame = 0;
					state = 0;
				}
				return;
			}
			case 5: {
				if (frameUntil < System.currentTimeMillis()) {
					image = nextWinFrame();
					frameUntil = System.currentTimeMillis() + 200;
				}
				return;
			}
			case 2: {
				// Frame climbs from 0 to 6 over ticks 200 ms apart; the seventh image is shown at
				// frame 6, which ends the laugh.
				if (frameUntil < System.currentTimeMillis()) {
					image = nextLaughFrame();
					frameUntil = System.currentTimeMillis() + 200;
					if (frame > 5) {
						state = 0;
						return;
					}
					break;
				}
				return;
			}
			case 3: {
				// Three gathering images 250 ms apart at frames 0, 1 and 2; the third switches to
				// state 4 with frame 0 instead of counting on.
				if (frameUntil < System.currentTimeMillis()) {
					image = nextGatherFrame();
					frameUntil = System.currentTimeMillis() + 250;
					if (frame == 2) {
						state = 4;
						frame = 0;
						return;
					}
					break;
				}
				return;
			}
			case 4: {
				// Per throw: frame 0 shows the wind-up for 200-400 ms, frame 1 throws and shows
				// the release for 200-400 ms, and frame 2 at once restarts at frame 0 with a
				// 100-300 ms wind-up while throws remain.
				if (frameUntil < System.currentTimeMillis()) {
					int interval = 0;
					if (frame == 0) {
						interval = (int) (200 + (200 * Math.random()));
						image = activity.spriteCache.juggerOpponentThrowing1;
					} else if (frame == 1) {
						// Power is random but never below 0.6.
						float aim = (float) (Math.random());
						if (aim < 0.6f) {
							aim = 0.6f;
						}
						shootAt(aim, speed);
						throwsLeft--;
						image = activity.spriteCache.juggerOpponentThrowing2;
						interval = (int) (200 + (200 * Math.random()));
					}
					frameUntil = System.currentTimeMillis() + interval;
					frame++;
					// When the last throw is made at frame 1, the volley ends on that tick with
					// the idle image.
					if (throwsLeft > 0) {
						if (frame == 3) {
							frame = 0;
							image = activity.spriteCache.juggerOpponentThrowing1;
							interval = (int) (100 + (200 * Math.random()));
							frameUntil = System.currentTimeMillis() + interval;
						}
					} else {
						image = activity.spriteCache.juggerOpponentNormal;
						state = 0;
						frame = 0;
					}
				}
				return;
			}
			case 1: {
				if (stopped) {
					return;
				}
				if (frameUntil < System.currentTimeMillis()) {
					image = nextWalkFrame();
					frameUntil = System.currentTimeMillis() + 50;
				}
				// moveTowardTarget sets moveUntil moveIntervalMs2 ahead, but this line replaces
				// it, so walking steps come every 40 ms.
				if (moveUntil < System.currentTimeMillis()) {
					moveTowardTarget();
					moveUntil = System.currentTimeMillis() + 40;
				}
				return;
			}
			case 8: {
				if (stateEndTime < System.currentTimeMillis()) {
					state = 0;
				}
				return;
			}
			case 9: {
				// Shows the hit image for 200 ms, then returns to whatever state freeze saved.
				image = getHitImage();
				if (frameUntil < System.currentTimeMillis()) {
					state = savedState;
				}
				return;
			}
			default: {
				// While active the opponent stays here showing the alternate image; otherwise
				// chooseNextState runs on every tick with frame reset to 0.
				frame = 0;
				image = getStunImage();
				if (!active) {
					chooseNextState();
				}
				return;
			}
		}
		// Reached only from states 2 and 3.
		frame++;
	}

	@Override
	public void resetToIdle () {
		state = 0;
		// Shown regardless of active; the next idle tick replaces it with the image chosen by
		// active.
		image = activity.spriteCache.juggerOpponentNormalAlt;
	}

	@Override
	public Bitmap nextDizzyFrame () {
		if (!active) {
			// Cycles dizzy 1, 2, 3, 4, 1 in the plain or Alt set chosen by active; any other
			// image, such as the hit image, yields dizzy 4 first, so dizzy 1 follows.
			if (image.equals(activity.spriteCache.juggerOpponentNormal) || image.equals(activity.spriteCache.juggerOpponentDizzy4)) {
				return activity.spriteCache.juggerOpponentDizzy1;
			} else if (image.equals(activity.spriteCache.juggerOpponentDizzy1)) {
				return activity.spriteCache.juggerOpponentDizzy2;
			} else if (image.equals(activity.spriteCache.juggerOpponentDizzy2)) {
				return activity.spriteCache.juggerOpponentDizzy3;
			}
			return activity.spriteCache.juggerOpponentDizzy4;			
		} else {
			if (image.equals(activity.spriteCache.juggerOpponentNormalAlt) || image.equals(activity.spriteCache.juggerOpponentDizzy4Alt)) {
				return activity.spriteCache.juggerOpponentDizzy1Alt;
			} else if (image.equals(activity.spriteCache.juggerOpponentDizzy1Alt)) {
				return activity.spriteCache.juggerOpponentDizzy2Alt;
			} else if (image.equals(activity.spriteCache.juggerOpponentDizzy2Alt)) {
				return activity.spriteCache.juggerOpponentDizzy3Alt;
			}
			return activity.spriteCache.juggerOpponentDizzy4Alt;		
		}
	}
	
	@Override
	public Bitmap nextGatherFrame () {
		// Any image other than gathering 1 gives gathering 1, so state 3 shows 1, 2, 1.
		if (image.equals(activity.spriteCache.juggerOpponentGathering1)) {
			return activity.spriteCache.juggerOpponentGathering2;
		}
		return activity.spriteCache.juggerOpponentGathering1;
	}

	@Override
	public Bitmap nextLaughFrame () {
		if (image.equals(activity.spriteCache.juggerOpponentLaughing1)) {
			return activity.spriteCache.juggerOpponentLaughing2;
		}
		return activity.spriteCache.juggerOpponentLaughing1;
	}

	@Override
	public Bitmap nextWalkFrame () {
		// Cycles normal, walking 1, walking 2, normal; any other image restarts at normal.
		if (image.equals(activity.spriteCache.juggerOpponentNormal)) {
			return activity.spriteCache.juggerOpponentWalking1;
		} else if (image.equals(activity.spriteCache.juggerOpponentWalking1)) {
			return activity.spriteCache.juggerOpponentWalking2;
		}
		return activity.spriteCache.juggerOpponentNormal;
	}

	@Override
	public Bitmap nextWinFrame () {
		if (image.equals(activity.spriteCache.juggerOpponentWinning1)) {
			return activity.spriteCache.juggerOpponentWinning2;
		}
		return activity.spriteCache.juggerOpponentWinning1;
	}
	
	/**
	 * Chosen by active like getStunImage; state 9 shows it.
	 */
	public Bitmap getHitImage () {
		if (!active) {
			return activity.spriteCache.juggerOpponentHit;
		} else {
			return activity.spriteCache.juggerOpponentHitAlt;
		}
	}

	public void freeze () {
		savedState = state;
		// frameUntil is overwritten here, so the interrupted state's frame timing starts again
		// when state 9 ends.
		frameUntil = System.currentTimeMillis() + 200;
		state = 9;
	}

}
