/*
 * Models the river scene: it scales bank outlines from the view size, builds a clipped region for
 * hit tests, fills rafts with opponents two at a time, scrolls three copies of the wave bitmap
 * diagonally and plays splash and ripple animations. The constructor sets size and aspect ratio,
 * then calls setupGeometry, which needs both. generateOpponents must run before update or
 * drawRafts, because rafts stays null until it does. Each frame, update moves rafts and waves, and
 * the draw methods paint them at their current positions.
 */
package com.mivivia.snowballfighters.components.game.river;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.FillType;
import android.graphics.Region;
import android.util.Log;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.game.entities.ComputerOpponent;
import com.mivivia.snowballfighters.components.game.entities.GameSprite;
import com.mivivia.snowballfighters.components.game.entities.Snowman;
import com.mivivia.snowballfighters.components.game.entities.SnowmanEnemy;
import app.snowball.extras.SpriteCache;

import java.util.LinkedList;

public class River extends Sprite{
	
	/**
	 * Rebuilt by each generateOpponents call, which then pairs entries by index onto rafts.
	 */
	public LinkedList<Snowman> opponents;

	/**
	 * Each row is an {x, y} pixel pair taken as a fraction of the view size. Some points lie
	 * outside the view, such as x = 1.15 × width.
	 */
	public int[][] leftBankPoints;
	public int[][] rightBankPoints;
	public int[][] bottomBankPoints;
	
	Path riverOutline;
	
	Path riverShape;
	Path leftBankPath;
	/**
	 * Holds riverOutline clipped to the view rectangle, so isWithinRiver is false for any point
	 * off screen.
	 */
	Region riverRegion;
	
	public PathSprite rafts[];
	
	int width;
	int height;
	long frameCount;
	long startTime;
	
	Paint paint;
	
	/**
	 * Wave positions move at most once every 30 ms, whatever the frame rate.
	 */
	long nextUpdateTime;
	
	float aspectRatio;
	float waveX1;
	float waveY1;
	float waveX2;
	float waveY2;
	float waveX3;
	float waveY3;
	
	float speed;
	/**
	 * The vertical step per wave move is aspectRatio × speed, so waves slide along the playing
	 * field's diagonal. With viewWidth 800, speed is 0.4, and a 480×800 field gives a scrollStep
	 * of 0.24.
	 */
	float scrollStep;
	
	LinkedList<SequenceSprite> splashes;

	public River(FullscreenActivity activity, int viewWidth, int viewHeight) {
		super(activity, null, 0, 0);
		this.width = viewWidth;
		this.height = viewHeight;
		this.frameCount = 0;
		this.startTime = 0 ;
		// Taken from playerField rather than from the view size passed in.
		this.aspectRatio = (float)activity.playerField.height / (float)activity.playerField.width;
		this.speed = 0.0005f  * viewWidth;
		this.scrollStep = this.aspectRatio * speed;
		setupGeometry();
   		paint = new Paint();
   		paint.setColor(Color.BLACK);
   		paint.setStyle(Style.FILL_AND_STROKE);
   		paint.setAntiAlias(true);
   		nextUpdateTime = 0; 
   		splashes = new LinkedList<SequenceSprite>();
	}
	
	public void setupGeometry() {
		// Each start point is (k × bitmapWidth, ±k × bitmapWidth × aspectRatio), with k of 0.15,
		// 0.33 and 1.1. That puts the three waves at different places on the same diagonal, and
		// each value is truncated to an int.
		waveX1 = (int) (- SpriteCache.riverFlow.getWidth() * .15f );
		waveY1 = (int) (SpriteCache.riverFlow.getWidth() * .15f * aspectRatio );
		waveX2 = (int) (SpriteCache.riverFlow.getWidth() * .33f );
		waveY2 = (int) - (SpriteCache.riverFlow.getWidth() * .33f * aspectRatio);
		waveX3 = (int) (SpriteCache.riverFlow.getWidth() * 1.1f );
		waveY3 = (int) - (SpriteCache.riverFlow.getWidth() * 1.1f * aspectRatio );
		leftBankPoints = new int[7][2]; 
		leftBankPoints[0][0] = (int) (width * 1.15f);
		leftBankPoints[0][1] =  (int) (-height * 0.07 );
		leftBankPoints[1][0] =  (int) (width * 0.66375);
		leftBankPoints[1][1] =  (int) (height * 0.390);
		leftBankPoints[2][0] =  (int) (width * 0.5687);
		leftBankPoints[2][1] =  (int) (height * 0.454);
		leftBankPoints[3][0] =  (int) (width * 0.3500 );
		leftBankPoints[3][1] =  (int) (height * 0.586 );
		leftBankPoints[4][0] =  (int) (width * 0.1875 );
		leftBankPoints[4][1] =  (int) (height * 0.792 );
		leftBankPoints[5][0] =  0 ;
		leftBankPoints[5][1] =  (int) (height * 0.954);
		leftBankPoints[6][0] =  (int) (-width * 0.2f);
		leftBankPoints[6][1] =  (int) (height * 1.1);

		// This closed seven-point polyline is handed to every PathSprite as its route.
		leftBankPath = new Path();
		leftBankPath.moveTo(leftBankPoints[0][0], leftBankPoints[0][1]);
		leftBankPath.lineTo(leftBankPoints[1][0], leftBankPoints[1][1]);
		leftBankPath.lineTo(leftBankPoints[2][0], leftBankPoints[2][1]);
		leftBankPath.lineTo(leftBankPoints[3][0], leftBankPoints[3][1]);
		leftBankPath.lineTo(leftBankPoints[4][0], leftBankPoints[4][1]);
		leftBankPath.lineTo(leftBankPoints[5][0], leftBankPoints[5][1]);
		leftBankPath.lineTo(leftBankPoints[6][0], leftBankPoints[6][1]);
		leftBankPath.close();
		
		rightBankPoints = new int[5][2]; 
		rightBankPoints[0][0] = (int) (width * .91875f);
		rightBankPoints[0][1] =  0;
		rightBankPoints[1][0] =  (int) (width * .66750);
		rightBankPoints[1][1] =  (int) (height * .274);
		rightBankPoints[2][0] =  (int) (width * .34125);
		rightBankPoints[2][1] =  (int) (height * .454);
		rightBankPoints[3][0] =  (int) (width * .16750 );
		rightBankPoints[3][1] =  (int) (height * .704 );	
		rightBankPoints[4][0] =  0;
		rightBankPoints[4][1] =  (int) (height * .844 );
		
		bottomBankPoints = new int[5][2]; 
		
		bottomBankPoints[0][0] = width;
		bottomBankPoints[0][1] =  (int)(height * .184);
		bottomBankPoints[1][0] =  (int)(width * .72125);
		bottomBankPoints[1][1] =  (int)(height * .482);
		bottomBankPoints[2][0] =  (int) (width * .44625);
		bottomBankPoints[2][1] =  (int) (height * .622);
		bottomBankPoints[3][0] =  (int) (width * .2400 );
		bottomBankPoints[3][1] =  (int) (height * .866 );
		bottomBankPoints[4][0] =  (int) (width * .095 );
		bottomBankPoints[4][1] =  height ;

		// Same five-vertex polygon that isInsideRiverBanks tests as three triangles.
		riverShape = new Path();
		riverShape.moveTo(0,0);
		riverShape.lineTo((float) (width * .9125), 0);
		riverShape.lineTo((float) (width * .6375), (float) (height * .28 ));
		riverShape.lineTo((float) (width * .31), (float) (height * .49 ));
		riverShape.lineTo(0,(float) (height * .834 ));
		riverShape.lineTo(0,0);
		riverShape.close();
		
		// Traces the right-bank points in reverse, then the top-right corner, then the bottom-bank
		// points and the bottom-left corner. This encloses the band between the right and bottom
		// banks. The first lineTo repeats the moveTo point.
		riverOutline = new Path();
		riverOutline.setFillType(FillType.WINDING);
		riverOutline.moveTo(rightBankPoints[4][0], rightBankPoints[4][1]);
		riverOutline.lineTo(rightBankPoints[4][0], rightBankPoints[4][1]);
		riverOutline.lineTo(rightBankPoints[3][0], rightBankPoints[3][1]);
		riverOutline.lineTo(rightBankPoints[2][0], rightBankPoints[2][1]);
		riverOutline.lineTo(rightBankPoints[1][0], rightBankPoints[1][1]);
		riverOutline.lineTo(rightBankPoints[0][0], rightBankPoints[0][1]);
		riverOutline.lineTo(width , 0);
		riverOutline.lineTo(bottomBankPoints[0][0], bottomBankPoints[0][1]);
		riverOutline.lineTo(bottomBankPoints[1][0], bottomBankPoints[1][1]);
		riverOutline.lineTo(bottomBankPoints[2][0], bottomBankPoints[2][1]);
		riverOutline.lineTo(bottomBankPoints[3][0], bottomBankPoints[3][1]);
		riverOutline.lineTo(bottomBankPoints[4][0], bottomBankPoints[4][1]);
		riverOutline.lineTo(0 , height);
		riverOutline.lineTo(rightBankPoints[4][0], rightBankPoints[4][1]);
		riverOutline.close();
		// Region.setPath keeps only the part of the path inside this view rectangle.
		Region clip = new Region(0,0, width, height);
		riverRegion = new Region();
		riverRegion.setPath(riverOutline, clip);
	}


	public void generateOpponents(int currentLevel) {
		Log.v("River", "generateOpponentFiguresOnRaftsForLevel");
		opponents = new LinkedList<Snowman>();
		
		// Levels below 4 get two opponents. The second is a SnowmanEnemy with probability
		// currentLevel × 0.15, so level 3 gives 0.45 and level 0 never gives one.
		if (currentLevel < 4) {
		Snowman opponent = new Snowman(this.activity.playerField, this.activity, 100);
		opponent.state = 8; 
		opponent.stopped = true;
		Snowman opponent2 = null;
		if (Math.random() < currentLevel * 0.15) {
			opponent2 = new SnowmanEnemy(this.activity.playerField, this.activity, 101);
		} else {
			opponent2 = new Snowman(this.activity.playerField, this.activity, 101);
		}
		opponent2.state = 8; 
		opponent2.stopped = true;
		opponents.add(opponent);
		opponents.add(opponent2);
		}else if (currentLevel < 6) {
			// Levels 4–5 get four opponents. There are two independent draws: a 5% chance of
			// ComputerOpponent, else 30%, so an enemy overall comes out at 0.95 × 0.3 = 0.285.
			for (int i=0; i<4; i++) {
				Snowman opponent;
				if (Math.random() < 0.05) {
					opponent = new ComputerOpponent(this.activity.playerField, this.activity, 100 + i);
				} else if (Math.random() < .30){
					opponent = new SnowmanEnemy(this.activity.playerField, this.activity, 100 + i);
				} else {
					opponent = new Snowman(this.activity.playerField, this.activity, 100 + i);
				}
				opponent.state = 8; 
				opponent.stopped = true;
				opponents.add(opponent);
			}
		}else if (currentLevel < 9) {
			// Levels 6–8 get eight opponents. The odds are 30% ComputerOpponent, 0.7 × 0.8 = 56%
			// SnowmanEnemy and 14% plain Snowman.
			for (int i=0; i<8; i++) {
				Snowman opponent;
				if (Math.random() < 0.3) {
					opponent = new ComputerOpponent(this.activity.playerField, this.activity, 100 + i);
				} else if (Math.random() < .8){
					opponent = new SnowmanEnemy(this.activity.playerField, this.activity, 100 + i);
				} else {
					opponent = new Snowman(this.activity.playerField, this.activity, 100 + i);
				}
				opponent.state = 8; 
				opponent.stopped = true;
				opponents.add(opponent);
			}
		}else {
			// Level 9 and up get twelve opponents. The odds are 20% ComputerOpponent, 0.8 × 0.8 =
			// 64% SnowmanEnemy and 16% plain.
			for (int i=0; i<12; i++) {
				Snowman opponent;
				if (Math.random() < 0.2 ) {
					opponent = new ComputerOpponent(this.activity.playerField, this.activity, 100 + i);
				} else if (Math.random() < .8){
					opponent = new SnowmanEnemy(this.activity.playerField, this.activity, 100 + i);
				} else {
					opponent = new Snowman(this.activity.playerField, this.activity, 100 + i);
				}
				opponent.state = 8; 
				opponent.stopped = true;
				opponents.add(opponent);
			}
		}
		// two opponents per raft, at least one raft
		int howManyRafts = opponents.size() / 2;
		// The branches above yield 2, 4, 8 or 12 opponents, so this gives 1, 2, 4 or 6 rafts.
		if (howManyRafts == 0) {
			rafts = new PathSprite[1];
		} else {
			rafts = new PathSprite[howManyRafts];
		}
		for (int i=0; i<rafts.length; i++) {
			// Raft i carries opponents 2i and 2i+1, starts at (width, 0) and follows leftBankPath.
			// The int cast drops the tiny i × 0.0005 term, so a canvas 1000 wide gives 2 for every
			// raft. The last argument is i × 7000 plus a random 0–2000; raft 2 gets 14000–16000.
			rafts[i] = new PathSprite(this.activity, width, 0, leftBankPath, (int)(GameSprite.canvasArea.width * 0.002 + i * 0.0005), opponents.get(i * 2), opponents.get(i * 2 + 1), this, (int) (i * 7000 + Math.random() * 2000));
		} 

	}

	/**
	 * Throws if generateOpponents has not run yet, since rafts is still null.
	 */
	public void drawRafts(Canvas canvas) {
		for(int i=0 ; i<rafts.length; i++) {
			rafts[i].draw(canvas);
		}		
	}

	public boolean isWithinRiver(int x, int y) {
		// Shifts the point right and down by the snowball-height dimension before the region test,
		// so the result is for that offset point, not for (x, y).
		boolean contains = riverRegion.contains((int) (x +activity.getResources().getDimension(R.dimen.snowballheight)), (int) (y + activity.getResources().getDimension(R.dimen.snowballheight)));
		Log.v("RIVER", "Within river: " + contains);
		return contains;
	}

	/**
	 * Rafts advance on every call, while waves step only once nextUpdateTime has passed.
	 */
	public void update() {
		for(int i=0; i< rafts.length; i++) {
			rafts[i].advance();
		}
		long time = System.currentTimeMillis();
		if (time > nextUpdateTime) {
			waveX1 = waveX1 - speed;
			waveY1 = waveY1 + scrollStep;
			waveX2 = waveX2 - speed;
			waveY2 = waveY2 + scrollStep;
			waveX3 = waveX3 - speed;
			waveY3 = waveY3 + scrollStep;
			// A wave that has drifted more than a view width left of the origin restarts where
			// wave 3 first began, above and right of the view. This keeps the three copies
			// cycling.
			if (waveX1 < -width ) {
				waveX1 = (int) (SpriteCache.riverFlow.getWidth() * 1.1f);
				waveY1 = (int) - (SpriteCache.riverFlow.getWidth() * 1.1f * aspectRatio);
			}
			if (waveX2 < -width ) {
				waveX2 = (int) (SpriteCache.riverFlow.getWidth() * 1.1f);
				waveY2 = (int) - (SpriteCache.riverFlow.getWidth() * 1.1f * aspectRatio);
			}
			if (waveX3 < -width ) {
				waveX3 = (int) (SpriteCache.riverFlow.getWidth() * 1.1f);
				waveY3 = (int) - (SpriteCache.riverFlow.getWidth() * 1.1f * aspectRatio);
			}
			
			// The next slot is measured from a fresh clock reading, so time spent in this block
			// delays it slightly.
			nextUpdateTime = System.currentTimeMillis() + 30;
			frameCount++;
		}
	}

	public void drawWaves(Canvas canvas) {
			// A null Paint draws the bitmap unfiltered at the float positions set in update.
			canvas.drawBitmap(SpriteCache.riverFlow, waveX1, waveY1, null);
			canvas.drawBitmap(SpriteCache.riverFlow, waveX2, waveY2, null);
			canvas.drawBitmap(SpriteCache.riverFlow, waveX3, waveY3, null);
	}

	/**
	 * Fans riverShape into three triangles from (0,0) and returns true on the first one containing
	 * the point.
	 */
	public boolean isInsideRiverBanks(int x, int y) {
		boolean contains = false;
		if (FullscreenActivity.isPointInTriangle(x, y, 0, 0, (int) (width * .9125), 0, (int) (width * .6375), (int) (height * .28 ))) {
			return true;
		}
		if (FullscreenActivity.isPointInTriangle(x, y, 0, 0, (int) (width * .6375), (int) (height * .28 ), (int) (width * .31), (int) (height * .49 ))) {
			return true;
		}
		if (FullscreenActivity.isPointInTriangle(x, y, 0, 0, 0, (int) (height * .834 ), (int) (width * .31), (int) (height * .49 ))) {
			return true;
		}
		return contains;
	}

	/**
	 * Kind 1 marks a splash, while addRipple uses kind 0. Both go into the same splashes list.
	 */
	public void startSplash(int x, int y) {
		Log.e("RIVER", "starting splash at: " + x + "|" + y);
		SequenceSprite splash = new SequenceSprite(this.activity, x, y, 1);
		splashes.add(splash);
	}

	public void drawSplashes(Canvas canvas) {
		// Removing inside the for-each would throw ConcurrentModificationException, so the
		// finished sprite is noted and removed after the loop. Only the last sprite past frame 10
		// goes per call; others that finished at the same time are removed on later calls and are
		// drawn again meanwhile.
		SequenceSprite toRemove = null;
		for (SequenceSprite splash: splashes) {
			splash.draw(canvas);
			if (splash.frame > 10) {
				toRemove = splash;
			}
		}
		if (toRemove != null) {
			splashes.remove(toRemove);
		}
	}


	public void addRipple(int x, int y) {
		// Shares the splashes list, so drawSplashes draws ripples and retires them by the same
		// frame > 10 rule.
		SequenceSprite ripple = new SequenceSprite(this.activity, x, y, 0);
		splashes.add(ripple);
	}
}
