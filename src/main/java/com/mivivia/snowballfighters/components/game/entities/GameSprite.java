/*
 * Base for game figures. Each figure holds a position, a target it walks toward, a hit rectangle,
 * lives, a numeric state and a ring of footprint marks. Each call to moveTowardTarget takes at
 * most one step toward targetX/targetY per moveIntervalMs, drops footprints and refreshes bounds
 * through updateBounds. updateFootprints ages the marks that drawFootprints paints. hit and
 * hitHard lower lives and switch state to 6 (stunned for two seconds) or 7 (out of lives), which
 * the draw, intersect and sort methods all check. Static fields are shared by every sprite and
 * reassigned by each constructor.
 */
package com.mivivia.snowballfighters.components.game.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.multiplayer.FigureState;
import app.multiplayer.SnowballState;

import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.game.CanvasArea;
import com.mivivia.snowballfighters.components.game.Snowball;

import java.util.ArrayList;

public abstract class GameSprite implements Comparable<GameSprite>{
	
	/**
	 * Reassigned to the cache's figure shadow by every constructor.
	 */
	public static Bitmap sharedBitmap;
	/**
	 * Larger values mean fewer, bigger steps; see the step count in moveTowardTarget.
	 */
	public static int speedDivisor = 3;
	/**
	 * Minimum wait in milliseconds between two movement steps.
	 */
	public static int moveIntervalMs = 500;
	public static FullscreenActivity activity;
	/**
	 * Length of the footprint ring buffers; the 31st mark overwrites the first.
	 */
	static int bulletCapacity = 30;
	public boolean onScreen;
	public static CanvasArea canvasArea;
	/**
	 * Values used here: 0 at target, 1 moving, 6 stunned after a hit, 7 out of lives; 4 is only
	 * tested in hit and hitHard.
	 */
	public int state = 0;
	public int targetX = 0;
	public int targetY = 0;
	public int posX = 0;
	public int posY = 0;
	public Rect bounds = new Rect(0,0,0,0);
	public Bitmap image = null;
	public ArrayList<Snowball> effects = new ArrayList<Snowball>();
	/**
	 * Created in the constructor only for networked games, otherwise lazily by toSpriteState.
	 */
	public ArrayList<SnowballState> items = null;
	public long stateUntil = 0;
	public long frameUntil = 0;
	public long moveUntil = 0;
	public int lives = 3;
	public short frame = 0;
	boolean shielded = false;
	public int spriteKind = 0;
	public boolean active = false;
	int shotIndex = 0;
	int shotCount = 0;
	long nextShotTime = 0;
	long shotFadeTime = 0;
	public float speed;
	public static int baseSize = 66;
	public int shadowOffsetX = 0;
	public int shadowOffsetY= 0;
	/**
	 * Footprint offsets from the top-left corner. For FigureBox, moveTowardTarget uses the Spread
	 * fields as x and the others as y; other sprites use the SpreadY fields as x with the matching
	 * Y fields.
	 */
	static int shotLeftX;
	static int shotLeftSpread;
	static int shotRightX;
	static int shotRightSpread;
	static int shotLeftY;
	static int shotLeftSpreadY;
	static int shotRightY;
	static int shotRightSpreadY;
	/**
	 * Set to 80% of the normal opponent image height and added to posY to give bottomY.
	 */
	int heightOffset;
	short[] shotX;
	short[] shotY;
	/**
	 * Remaining life per mark: 200 when placed, minus 10 per fade tick.
	 */
	short[] shotLife;
	public int bottomY;
	public static short topOffset = 8;
	public static short playerOffsetY = 13;
	public static short leftOffset = 10;
	public static short rightOffset = 26;
	/**
	 * Derived from the scaled baseSize and offsets in the constructor, so they reflect whatever
	 * scaling has already happened.
	 */
	int rightEdge;
	int bottomEdge;
	
	public abstract Bitmap getDeathImage();
	
	public GameSprite(CanvasArea area, FullscreenActivity uiActivity, int kind) {
		onScreen = true;
		canvasArea = area;
		if (canvasArea.multiplayer.networked){
			items = new ArrayList<SnowballState>();
		}
		spriteKind = kind;
		speed = 0.5f;
		activity = uiActivity;
		sharedBitmap = activity.spriteCache.figureShadow;
		
		// Footprint offsets are shared by all sprites and computed once. Only the first sprite
		// scales the default offsets here: later ones find them scaled by the last subclass,
		// which sets and scales its own.
		if (shotLeftX==0) {
			rescale();
			shotLeftX = (int) (baseSize*0.75f);
			shotLeftSpread = (int) (baseSize*0.30f);
			shotRightX = (int) (baseSize*0.70f);
			shotRightSpread = (int) (baseSize*0.4f);
			shotLeftY = (int) (baseSize*0.78f);
			shotLeftSpreadY = (int) (baseSize*0.30f);
			shotRightY = (int) (baseSize*0.7f);
			shotRightSpreadY = (int) (baseSize*0.48f);
			
		}
		
		// Uses the normal opponent image for every kind of sprite.
		heightOffset = (int) ((float)activity.spriteCache.normalOpponentNormal.getHeight() * 0.8f);
		
		shotX = new short[bulletCapacity];
		shotY = new short[bulletCapacity];
		shotLife = new short[bulletCapacity];
		
		// Must come after the rescale block so the edges use the scaled sizes.
		rightEdge = (int) (baseSize-rightOffset);
		bottomEdge = (int) (baseSize-leftOffset);
	}
	
	// Knocked-out sprites sort first, the rest by vertical position
	@Override
	public int compareTo(GameSprite another) {
		if (state==7 && (!(another.state==7))) {
			return -1;
		} else if (((another.state==7)) && (!(state==7))) {
			return 1;
		} else {
			if (posY<another.posY) {
				return -1;
			} else if (posY>another.posY) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	
	public void drawSprite(Canvas canvas) {
		if (state!=7) {
			canvas.drawBitmap(image, posX, posY, null);
		}
	}
	
	/**
	 * Tests against bounds, which is only as current as the last updateBounds call; knocked-out
	 * sprites never register hits.
	 */
	public boolean intersects(Rect area) {
		if (state==7) {
			return false;
		}
		return area.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}
	
	public abstract Bitmap getStunImage();
	
	public void drawFootprints(Canvas canvas) {
		int shot = 0;
		while (shot<bulletCapacity) {
			if (shotLife[shot]>0) {
				// A mark placed at 200 loses 10 every 200 ms, so it turns faded after 13 ticks
				// (about 2.6 s) and vanishes after 20 (about 4 s).
				if (shotLife[shot]<80) {
					canvas.drawBitmap(activity.spriteCache.footstepFadeout, shotX[shot], shotY[shot], null);
				} else {
					canvas.drawBitmap(activity.spriteCache.footstep, shotX[shot], shotY[shot], null);
				}
			}
			shot++;
		}
	}
	
	public FigureState toSpriteState() {
		if (items==null) {
			items = new ArrayList<SnowballState>();
		}
		FigureState state = new FigureState();
		state.setReady(true);
		state.slot = this.state;
		state.lives = this.lives;
		state.snowballs.addAll(items);
		// The stun end time is only sent while stunned.
		if (this.state==6) {
			state.timestamp = stateUntil;
		}
		// Position is sent relative to the canvas size
		state.x = (double)posX/(double)canvasArea.width;
		state.y = (double)posY/(double)canvasArea.height;
		return state;
	}
	
	/**
	 * Each of the three effect passes locks the effects list, so code that changes the list must
	 * lock the same object. This pass draws snowballs that are neither launched nor hitTarget; the
	 * front pass draws unlaunched ones with hitTarget, and the overlay pass draws launched ones.
	 */
	public void drawBackEffects(Canvas canvas) {
		synchronized(effects) {
			for (Snowball s:effects) {
				if (!s.done) {
					if (!s.launched&&!s.hitTarget) {
						s.draw(canvas);
					}
				}
			}
		}	
	}
	
	/**
	 * Complements drawSprite, which skips state 7.
	 */
	public void drawDeadSprite(Canvas canvas) {
		if ((state==7)&&onScreen) {
			canvas.drawBitmap(image, posX, posY, null);
		}
	}
	
	public boolean atTarget() {
		return this.posX == this.targetX && this.posY == this.targetY;
	}
	
	/**
	 * Scale is displayScale, times 1.3 on tablets. baseSize is rebuilt from the constant 66 or
	 * 100, but the four offsets are multiplied in place, so each call scales them again. Example:
	 * displayScale 2 on a phone gives baseSize 132 and topOffset 8 to 16.
	 */
	public void rescale() {
		float scale = activity.displayScale;
		if (activity.isTablet) {
			scale = scale*1.3f;
		}
		baseSize = (int) (66*scale);
		if (activity.isTablet) {
			baseSize = (int) (100*scale);
		}
		topOffset = (short) (topOffset*scale);
		playerOffsetY = (short) (playerOffsetY*scale);
		leftOffset = (short) (leftOffset*scale);
		rightOffset = (short) (rightOffset*scale);
	}
	
	public void drawFrontEffects(Canvas canvas) {
		synchronized(effects) {
			for (Snowball s:effects) {
				if (!s.done) {
					if (!s.launched&&s.hitTarget) {
						s.draw(canvas);
					}
				}
			}
		}
		
	}
	
	public void hit() {
		// Only FigureBox without extra 5 in effect, or any Snowman, loses a life.
		if (((!activity.gameData.isExtraInEffect(5))&&(this instanceof FigureBox))||(this instanceof Snowman)) {
			lives--;
		}
		if (lives>0) {
			// A hit while already in state 6 or 4 restarts the stun image at frame 0.
			if ((state==6)||(state==4)) {
				image = getStunImage();
				frame = 0;
			}
			activity.playSound(3);
			state = 6;
			stateUntil = System.currentTimeMillis()+2000;
			frameUntil = System.currentTimeMillis();
		} else if (lives<=0) {
			activity.playSound(7);
			// The getDeathImage result is replaced for three subclasses; the first matching check
			// wins.
			image = getDeathImage();
			if (this instanceof SnowmanEnemy) {
				image = activity.spriteCache.darkOpponentHit;
			} else if (this instanceof ComputerOpponent) {
				image = activity.spriteCache.juggerOpponentHit;
			} else if (this instanceof Snowman) {
				image = activity.spriteCache.normalOpponentHit;
			}
			frameUntil = System.currentTimeMillis()+100;
			state = 7;
		}
	}
	
	public void drawOverlayEffects(Canvas canvas) {
		synchronized(effects) {
			for (Snowball s:effects) {
				if (!s.done) {
					if (s.launched) {
						s.draw(canvas);
					}
				}
			}
		}
		
	}
	
	public void hitHard() {
		// A FigureBox with one life loses only that one, so lives stop at 0; a Snowman always
		// loses two and can reach -1.
		if (((!activity.gameData.isExtraInEffect(5))&&(this instanceof FigureBox))) {
			if (lives>1) {
				lives-=2;
			} else {
				lives--;
			}
		} else if (this instanceof Snowman) {
			lives-=2;
		}
		if (lives>0) {
			if ((state==6)||(state==4)) {
				image = getStunImage();
				frame = 0;
			}
			activity.playSound(6);
			state = 6;
			stateUntil = System.currentTimeMillis()+2000;
			frameUntil = System.currentTimeMillis();
		} else if (lives<=0) {
			activity.playSound(7);
			
			// Shift so the larger knockout image keeps the same bottom-right anchor
			if (this instanceof Snowman) {
				int figure = (int) this.posX;
				// Example: a knockout image 80 wide replacing one 66 wide moves posX 14 to the
				// left.
				posX = figure-(activity.spriteCache.normalOpponentKo.getWidth()-image.getWidth());
				figure = (int) this.posY;
				posY = figure-(activity.spriteCache.normalOpponentKo.getHeight()-image.getHeight());
				
			}
			frameUntil = System.currentTimeMillis()+100;
			state = 7;
		}
	}
	
	public void moveTowardTarget() {
		
		// Stunned and knocked-out sprites stay put, and their state is left untouched.
		if ((state==6)||(state==7)) {
			return;
		}
		// State stays 1 while waiting for moveUntil between steps.
		this.state = 1;
		if (atTarget()) {
			this.state = 0;
		} else if (moveUntil<System.currentTimeMillis()) {
			float distX = this.targetX-this.posX;
			float distY = this.targetY-this.posY;
			
			// Leave alternating left/right footprints while walking
			if (nextShotTime<System.currentTimeMillis()) {
				if (shotCount%2==0) {
					if (this instanceof FigureBox) {
						shotX[shotIndex] = (short) (this.posX+shotRightSpread);
						shotY[shotIndex] = (short) (this.posY+shotRightX);
						shotLife[shotIndex] = 200;
					} else {
						shotX[shotIndex] = (short) (this.posX+shotRightSpreadY);
						shotY[shotIndex] = (short) (this.posY+shotRightY);
						shotLife[shotIndex] = 200;
					}
				} else {
					if (this instanceof FigureBox) {
						shotX[shotIndex] = (short) (this.posX+shotLeftSpread);
						shotY[shotIndex] = (short) (this.posY+shotLeftX);
						shotLife[shotIndex] = 200;
					} else {
						shotX[shotIndex] = (short) (this.posX+shotLeftSpreadY);
						shotY[shotIndex] = (short) (this.posY+shotLeftY);
						shotLife[shotIndex] = 200;
					}
				}
				shotCount++;
				shotIndex = shotCount%bulletCapacity;
				nextShotTime = System.currentTimeMillis()+100;
			}
			
			int distance = (int) Math.sqrt((distX*distX) + (distY*distY));
			if (distance==0) {
				this.state = 0;
				updateBounds();
			} else {
				// The step count is recomputed from the remaining distance each time, so each step
				// is about speedDivisor*displayScale/1.3 pixels. Example: with divisor 3 and scale
				// 2, a distance of 100 gives 21 parts, or steps of about 4 px. Below about 5 px
				// the count is 0 and the sprite snaps to the target.
				int parts = (int) ((double)(distance/(speedDivisor*activity.displayScale))*1.3D);
				if (parts>0) {
					this.posX += ((int) (distX/parts));
					this.posY += ((int) (distY/parts));
					if (this instanceof Snowman) {
						// Outside free roam a Snowman is held between -baseSize and the canvas
						// width or height.
						if (!canvasArea.multiplayer.freeRoam) {
							if (this.posX<-baseSize) {
								this.posX = -baseSize;
							}
							if (this.posX>canvasArea.getWidth()) {
								this.posX = canvasArea.getWidth();
							}
							if (this.posY<-baseSize) {
								this.posY = -baseSize;
							}
							if (this.posY>canvasArea.getHeight()) {
								this.posY = canvasArea.getHeight();
							}
						}
					}
					updateBounds();
				} else {
					this.posX = this.targetX;
					this.posY = this.targetY;
					updateBounds();
					this.state = 0;
				}
				moveUntil = System.currentTimeMillis() + moveIntervalMs;
			}
		} 
	}
	
	/**
	 * Leaves bounds unchanged; call updateBounds afterwards for correct hit tests.
	 */
	public void snapToTarget() {
		this.posX = this.targetX;
		this.posY = this.targetY;
	}
	
	public void updateFootprints() {
		// Runs at most once per 200 ms, however often it is called.
		if (shotFadeTime<System.currentTimeMillis()) {
			int shot = 0;
			while (shot<bulletCapacity) {
				if (shotLife[shot]>0) {
					shotLife[shot]-=10;
				}
				shot++;
			}
			shotFadeTime = System.currentTimeMillis()+200;
		}
	}
	
	public void updateBounds() {
		// The hit box is inset from the image by the scaled offsets: top and left by topOffset and
		// leftOffset, right and bottom at rightEdge and bottomEdge.
		bounds.top = (int) (topOffset + this.posY);
		bounds.left = (int) (leftOffset + this.posX);
		bounds.right = (int) (this.posX + rightEdge);
		bounds.bottom = (int) (bottomEdge + this.posY);
		bottomY = (int) (posY + heightOffset);
	}
}
