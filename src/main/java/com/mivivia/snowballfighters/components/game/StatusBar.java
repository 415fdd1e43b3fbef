/*
 * Draws the in-game status bar: three icon buttons (sound, pause, exit) along the top right, a row
 * of extra-item icons below them, and two text labels with a shadow. The constructor computes
 * every position from the given screen width and dimension resources, loads and scales the icons,
 * and copies the player's extras from gameData into buttonsById. updateButtons moves enabled
 * extras into activeButtons and blinks them, and draw lays that list out from right to left.
 * updateHitRects must run before isExitHit, isPauseHit or handleSoundTouch, because the hit rects
 * start empty. The set*Pressed and release* methods swap icon bitmaps, and paused switches every
 * draw to the faded paints.
 */
package com.mivivia.snowballfighters.components.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.Log;

import app.snowball.extras.ExtraItem;
import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class StatusBar 
{
	/**
	 * These icons are static, so every StatusBar shares them. The constructor and the press,
	 * release and show methods replace them with freshly scaled bitmaps.
	 */
	public static Bitmap pauseIcon;
	public static Bitmap exitIcon;
	public static Bitmap soundIcon;
	/**
	 * Paint at full opacity for unpaused icons. drawButtons also uses it as a lock.
	 */
	static Paint bitmapPaint;
	static Paint darkTextPaint; // for giving the text shadow
	/**
	 * Draws the white top copy of each label. Right alignment makes every text x coordinate the
	 * right edge of the string.
	 */
	static Paint lightTextPaint;
	/**
	 * These rects start empty, so every hit test returns false until updateHitRects replaces them.
	 */
	static Rect pauseRect = new Rect(0,0,0,0);
	static Rect exitRect = new Rect(0,0,0,0);
	static Rect soundRect = new Rect(0,0,0,0);
	/**
	 * Extras present when the bar was built, keyed by extra id. updateButtons scans this map to
	 * fill activeButtons.
	 */
	HashMap<Integer, ExtraItem> buttonsById = new HashMap<Integer, ExtraItem>();
	/**
	 * The extras actually drawn. Insertion order sets their slot from the right edge.
	 */
	LinkedList<ExtraItem> activeButtons = new LinkedList<ExtraItem>();
	FullscreenActivity activity = null;
	/**
	 * When false, draw and drawButtons draw nothing.
	 */
	public boolean visible = true;
	/**
	 * Selects the faded paints in every draw method. Toggled by pause and resume.
	 */
	public boolean paused = false;
	/**
	 * Set by the set*Pressed methods and cleared by the release* methods. Nothing in this class
	 * reads them.
	 */
	public boolean exitPressed = false;
	public boolean soundPressed = false;
	public boolean pausePressed = false;
	int screenWidth = 0;
	int screenHeight = 0;
	int buttonMargin;
	int buttonSize;
	/**
	 * Left edges of the three icons, set in the constructor. For example, with width 800, button
	 * size 64 and margin 16: exitX 720, pauseX 640, soundX 560.
	 */
	int exitX = 0;
	int pauseX = 0;
	int soundX = 0;
	int buttonY = 0;
	/**
	 * Top of the extras row, at 1.25 button sizes. That is 80 for a 64-pixel button.
	 */
	float iconRowY = 0;
	/**
	 * Positions of the four shadow copies and the base copy of levelLabel. The shadows shift by
	 * plus or minus statusbartextoffset around the base at screenWidth minus 4.2 button sizes. For
	 * example, 800 - 268.8 = 531.2, truncated to 531.
	 */
	int roundTextX1 = 0;
	int roundTextY1 = 0;
	int roundTextX2 = 0;
	int roundTextY2 = 0;
	int roundTextX3 = 0;
	int roundTextY3 = 0;
	int roundTextX4 = 0;
	int roundTextY4 = 0;
	int roundTextBaseX = 0;
	int roundTextBaseY = 0;
	/**
	 * Drawn exactly as stored by drawRoundText. It is public, so callers can change the text.
	 */
	public String levelLabel = "Level ";

	/**
	 * Same shadow scheme for the score text, anchored at screenWidth minus 6.9 button sizes. For
	 * example, 800 - 441.6 = 358.4, truncated to 358.
	 */
	int scoreX1 = 0;
	int scoreY1 = 0;
	int scoreX2 = 0;
	int scoreY2 = 0;
	int scoreX3 = 0;
	int scoreY3 = 0;
	int scoreX4 = 0;
	int scoreY4 = 0;
	int scoreBaseX = 0;
	int scoreBaseY = 0;
	
	// for when the game is paused
	private final Paint pausedHighlightPaint;
	private Paint pausedTextPaint; // for paused text shadow
	private final Paint pausedBitmapPaint; // for fading bitmaps when game is paused
	
	/**
	 * Needs a fully set-up activity: its resources, gameTypeface, isSoundOn() and gameData are all
	 * read here. Every position is fixed from the screenWidth passed in.
	 */
	public StatusBar(FullscreenActivity activity, int screenWidth, int screenHeight)
	{
		super();
		this.activity = activity;
		buttonSize = (int)(activity.getResources().getDimension(R.dimen.statusbarbutton));
		buttonMargin = (int)(activity.getResources().getDimension(R.dimen.statusbarbuttonmargin));
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// Each button sits one button size plus one margin further left than the one to its right.
		int spacer = buttonMargin;
		exitX = screenWidth - spacer - buttonSize;
		pauseX = screenWidth - spacer*2 - buttonSize*2;
		soundX = screenWidth - spacer*3 - buttonSize*3;
		// Icons are drawn half a margin below the top edge.
		buttonY = spacer/2;

		iconRowY = activity.getResources().getDimension(R.dimen.statusbarbutton)*1.25f;

		// placement of round text, drawn four times with offsets for the shadow
		roundTextX1 = (int) ((screenWidth-buttonSize*4.2f) - activity.getResources().getDimension(R.dimen.statusbartextoffset)); // left
		roundTextY1 = (int) ((buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset)); // top

		roundTextX2 = (int) ((screenWidth-buttonSize*4.2f) + activity.getResources().getDimension(R.dimen.statusbartextoffset)); // right
		roundTextY2 = (int) ((buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset)); // bottom

		roundTextX3 = (int) ((screenWidth-buttonSize*4.2f) - activity.getResources().getDimension(R.dimen.statusbartextoffset)); // left
		roundTextY3 = (int) ((buttonMargin*0.2f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset)); // bottom

		roundTextX4 = (int) ((screenWidth-buttonSize*4.2f) + activity.getResources().getDimension(R.dimen.statusbartextoffset)); // right
		roundTextY4 = (int) ((buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset)); // top

		roundTextBaseX = (int) ((screenWidth-buttonSize*4.2f));
		roundTextBaseY = (int) ((buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize));

		// placement of score text
		scoreX1 = (int) ((screenWidth-buttonSize*6.9f) + activity.getResources().getDimension(R.dimen.statusbartextoffset)); // right
		scoreY1 = (int) ((buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset)); // bottom

		scoreX2 = (int) ((screenWidth-buttonSize*6.9f) - activity.getResources().getDimension(R.dimen.statusbartextoffset)); // left
		scoreY2 = (int) ((buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset)); // bottom

		scoreX3 = (int) ((screenWidth-buttonSize*6.9f) + activity.getResources().getDimension(R.dimen.statusbartextoffset)); // right
		scoreY3 = (int) ((buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset)); // top

		scoreX4 = (int) ((screenWidth-buttonSize*6.9f) - activity.getResources().getDimension(R.dimen.statusbartextoffset)); // left
		scoreY4 = (int) ((buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset)); // top

		/// SCORE
		scoreBaseX = (int) ((screenWidth-buttonSize*6.9f));
		scoreBaseY = (int) ((buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize));

		// Each resource is decoded at its own size, then scaled to a buttonSize square. temp is
		// reused for every icon.
		Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pause);
		pauseIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);

		temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit);
		exitIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);

		// The starting sound icon comes from activity.isSoundOn(). Later swaps read
		// gameData.soundOn instead.
		if(activity.isSoundOn())
		{
			temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.soundon);
		}
		else
		{
			temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.soundoff);
		}

		soundIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);

		bitmapPaint = new Paint();
		bitmapPaint.setAlpha(255);
		darkTextPaint = new Paint();
		darkTextPaint.setColor(Color.BLACK);
		darkTextPaint.setTextSize(activity.getResources().getDimension(R.dimen.statusbartextsize));
		darkTextPaint.setTypeface(activity.gameTypeface);
		// The black shadow copies are drawn at alpha 192 so they stay slightly translucent.
		darkTextPaint.setAlpha(192);
		darkTextPaint.setTextAlign(Align.RIGHT);

		lightTextPaint = new Paint();
		lightTextPaint.setColor(Color.WHITE);
		lightTextPaint.setTextAlign(Align.RIGHT);
		lightTextPaint.setTypeface(activity.gameTypeface);
		lightTextPaint.setTextSize(activity.getResources().getDimension(R.dimen.statusbartextsize));
		
		pausedTextPaint = new Paint();
		pausedTextPaint.setColor(Color.BLACK);
		pausedTextPaint.setTextSize(activity.getResources().getDimension(R.dimen.statusbartextsize));
		pausedTextPaint.setTypeface(activity.gameTypeface);
		// When paused, the shadow copies drop to alpha 8, so they barely show.
		pausedTextPaint.setAlpha(8);
		pausedTextPaint.setTextAlign(Align.RIGHT);
		
		pausedHighlightPaint = new Paint();
		pausedHighlightPaint.setColor(Color.WHITE);
		pausedHighlightPaint.setTextAlign(Align.RIGHT);
		pausedHighlightPaint.setTypeface(activity.gameTypeface);
		pausedHighlightPaint.setTextSize(activity.getResources().getDimension(R.dimen.statusbartextsize));
		// The paused top copy uses alpha 96, matching pausedBitmapPaint for the icons.
		pausedHighlightPaint.setAlpha(96);

		pausedBitmapPaint = new Paint();
		pausedBitmapPaint.setAlpha(96);
		
		// Only ids 2, 1, 3, 4, 5, 8, 10 and 9 are checked. Each one that hasExtra reports is
		// copied from activeExtras. Because buttonsById is a HashMap, this order does not carry
		// into iteration.
		if(this.activity.gameData.hasExtra(2))
		{
			buttonsById.put(2, activity.gameData.activeExtras
					.get(2));
		}
		if(this.activity.gameData.hasExtra(1))
		{
			buttonsById.put(1, activity.gameData.activeExtras
					.get(1));
		}
		if(this.activity.gameData.hasExtra(3))
		{
			buttonsById.put(3, activity.gameData.activeExtras
					.get(3));
		}
		if(this.activity.gameData.hasExtra(4))
		{
			buttonsById.put(4, activity.gameData.activeExtras
					.get(4));
		}
		if(this.activity.gameData.hasExtra(5))
		{
			buttonsById.put(5, activity.gameData.activeExtras
					.get(5));
		}
		if(this.activity.gameData.hasExtra(8))
		{
			buttonsById.put(8, activity.gameData.activeExtras
					.get(8));
		}
		if(this.activity.gameData.hasExtra(10))
		{
			buttonsById.put(10, activity.gameData.activeExtras
					.get(10));
		}
		if(this.activity.gameData.hasExtra(9))
		{
			buttonsById.put(9, activity.gameData.activeExtras
					.get(9));
		}

	}
	
	/**
	 * Clears paused, so the next draw uses the full-opacity paints again.
	 */
	public void resume()
	{
		this.paused = false;
	}

	/**
	 * Draws the three icons, then the visible extras, then the round and score labels on top. The
	 * paused and unpaused branches differ only in the paint.
	 */
	public void draw(Canvas c)
	{
		if(visible)
		{
			// offset counts only the extras actually drawn, so null or hidden entries leave no
			// gap. A blinking icon that is hidden lets the icons after it shift one slot right
			// until it reappears.
			int offset = 0;
	
			if(paused)
			{
				c.drawBitmap(exitIcon, exitX, buttonY, pausedBitmapPaint);
				c.drawBitmap(pauseIcon, pauseX, buttonY, pausedBitmapPaint);
				c.drawBitmap(soundIcon, soundX, buttonY, pausedBitmapPaint);			
	
				for(ExtraItem e:activeButtons)
				{
					if(e == null)
					{
						continue;
					}
					if(!e.visible)
					{
						continue;
					}
					offset++;
					// The nth drawn extra sits n margins plus n icon widths left of the screen
					// edge. For example, with width 800, margin 16 and 48-pixel icons, the first
					// is at x 736 and the second at 672.
					c.drawBitmap(e.icon, screenWidth - (buttonMargin * offset)
							- (e.icon.getWidth() * offset), iconRowY, pausedBitmapPaint);
				}
	
			}
			else
			{
				c.drawBitmap(exitIcon, exitX, buttonY, bitmapPaint);
				c.drawBitmap(pauseIcon, pauseX, buttonY, bitmapPaint);
				c.drawBitmap(soundIcon, soundX, buttonY, bitmapPaint);			

				for(ExtraItem e:activeButtons)
				{
					if(e == null)
					{
						continue;
					}
					if(!e.visible)
					{
						continue;
					}
					offset++;
					c.drawBitmap(e.icon, screenWidth - (buttonMargin * offset)
							- (e.icon.getWidth() * offset), iconRowY, bitmapPaint);
				}
			}
			// Text is drawn last so it lies over any icon it overlaps.
			drawRoundText(c);	
			drawScoreText(c);	
		}
	}
	
	/**
	 * Draws levelLabel five times: four dark offset copies and then the base copy, using the
	 * positions precomputed in the constructor.
	 */
	private void drawRoundText(Canvas c) 
	{
		// shadow copies first, then the base text on top
		if(paused) 
		{
			// give poor man's shadow for a slightly faded look when paused
			c.drawText(levelLabel, roundTextX1, roundTextY1, pausedTextPaint);
			c.drawText(levelLabel, roundTextX2, roundTextY2, pausedTextPaint);
			c.drawText(levelLabel, roundTextX3, roundTextY3, pausedTextPaint);
			c.drawText(levelLabel, roundTextX4, roundTextY4, pausedTextPaint);
			c.drawText(levelLabel, roundTextBaseX, roundTextBaseY, pausedHighlightPaint);
		} 
		else 
		{
			c.drawText(levelLabel, roundTextX1, roundTextY1, darkTextPaint);
			c.drawText(levelLabel, roundTextX2, roundTextY2, darkTextPaint);
			c.drawText(levelLabel, roundTextX3, roundTextY3, darkTextPaint);
			c.drawText(levelLabel, roundTextX4, roundTextY4, darkTextPaint);
			c.drawText(levelLabel, roundTextBaseX, roundTextBaseY, lightTextPaint);
		}
	}
	/**
	 * Reads activity.playerField.multiplayer.level.displayScore on every call, so the label
	 * follows that value without any update call here.
	 */
	private void drawScoreText(Canvas c) 
	{
		// shadow copies first, then the base text on top
		if (paused) 
		{
			c.drawText(activity.playerField.multiplayer.level.displayScore, scoreX1, scoreY1, pausedTextPaint);
			c.drawText(activity.playerField.multiplayer.level.displayScore, scoreX2, scoreY2, pausedTextPaint);
			c.drawText(activity.playerField.multiplayer.level.displayScore, scoreX3, scoreY3, pausedTextPaint);
			c.drawText(activity.playerField.multiplayer.level.displayScore, scoreX4, scoreY4, pausedTextPaint);
			c.drawText(activity.playerField.multiplayer.level.displayScore, scoreBaseX, scoreBaseY, pausedHighlightPaint);
		} 
		else 
		{
			c.drawText(activity.playerField.multiplayer.level.displayScore, scoreX1, scoreY1, darkTextPaint);
			c.drawText(activity.playerField.multiplayer.level.displayScore, scoreX2, scoreY2, darkTextPaint);
			c.drawText(activity.playerField.multiplayer.level.displayScore, scoreX3, scoreY3, darkTextPaint);
			c.drawText(activity.playerField.multiplayer.level.displayScore, scoreX4, scoreY4, darkTextPaint);
			c.drawText(activity.playerField.multiplayer.level.displayScore, scoreBaseX, scoreBaseY, lightTextPaint);
		}
	}


	/**
	 * Rect.intersects with a zero-size rect at (x, y) uses strict comparisons, so a point on the
	 * left or top edge misses. For example, at width 800 exitRect is (720,16,784,80): x 720 misses
	 * and x 721 hits.
	 */
	public boolean isExitHit(int x, int y)
	{
		if(exitRect.intersects(x,y,x,y))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Only sets the flag. The faded look appears on the next draw call.
	 */
	public void pause()
	{
		this.paused = true;
	}

	/**
	 * An alternative to draw. It draws the three icons and the multiplayer labels but no extras,
	 * and it always uses the full-opacity bitmapPaint for the icons. Each icon is locked while
	 * drawn, against the set and release methods that lock the same object.
	 */
	public void drawButtons(Canvas c)
	{
		synchronized(bitmapPaint)
		{
			if(visible)
			{
				synchronized(exitIcon)
				{
					c.drawBitmap(exitIcon, exitX, buttonY, bitmapPaint);
				}
				synchronized(pauseIcon)
				{
					c.drawBitmap(pauseIcon, pauseX, buttonY, bitmapPaint);
				}
				synchronized(soundIcon)
				{
					c.drawBitmap(soundIcon, soundX, buttonY, bitmapPaint);
				}
				drawStatusText(c);
			}
		}
	}

	/**
	 * Uses the same five-copy shadow scheme and anchors as drawRoundText and drawScoreText. The
	 * text comes from activity.multiplayer and a string resource, and every resource value is
	 * looked up again for each copy.
	 */
	private void drawStatusText(Canvas c)
	{
		// shadow copies first, then the base text on top
		if(paused) 
		{
			// Positions come from c.getWidth() on every call rather than screenWidth, so they
			// follow the canvas actually drawn on. The label is the round string plus multiplayer.round,
			// and the score reads player:opponent, for example "3:2".
			c.drawText(activity.getResources().getString(R.string.multiplayerround) + activity.multiplayer.round, 
					(c.getWidth()-buttonSize*4.2f) - activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset), pausedTextPaint);
			
			c.drawText(activity.getResources().getString(R.string.multiplayerround) + activity.multiplayer.round, 
					(c.getWidth()-buttonSize*4.2f) + activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset), pausedTextPaint);
			
			c.drawText(activity.getResources().getString(R.string.multiplayerround) + activity.multiplayer.round, 
					(c.getWidth()-buttonSize*4.2f) - activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.2f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset), pausedTextPaint);
							
			c.drawText(activity.getResources().getString(R.string.multiplayerround) + activity.multiplayer.round, 
					(c.getWidth()-buttonSize*4.2f) + activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset), pausedTextPaint);
			
			c.drawText(activity.getResources().getString(R.string.multiplayerround) + activity.multiplayer.round, 
					(c.getWidth()-buttonSize*4.2f), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize), pausedHighlightPaint);
			
			// The four score shadows pair the plus and minus offsets the other way round from the
			// round label, but the set of corners covered is the same.
			c.drawText(activity.multiplayer.localScore + ":" + activity.multiplayer.remoteScore, 
					(c.getWidth()-buttonSize*6.9f) + activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset), pausedTextPaint);
			
			c.drawText(activity.multiplayer.localScore + ":" + activity.multiplayer.remoteScore, 
					(c.getWidth()-buttonSize*6.9f) - activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset), pausedTextPaint);
		
			c.drawText(activity.multiplayer.localScore + ":" + activity.multiplayer.remoteScore, 
					(c.getWidth()-buttonSize*6.9f) + activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset), pausedTextPaint);
		
			c.drawText(activity.multiplayer.localScore + ":" + activity.multiplayer.remoteScore, 
					(c.getWidth()-buttonSize*6.9f) - activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset), pausedTextPaint);
		
			c.drawText(activity.multiplayer.localScore + ":" + activity.multiplayer.remoteScore, 
					(c.getWidth()-buttonSize*6.9f), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize), pausedHighlightPaint);
		} 
		else 
		{
			// The unpaused branch repeats the paused one with the dark and light paints.
			c.drawText(activity.getResources().getString(R.string.multiplayerround) + activity.multiplayer.round, 
					(c.getWidth()-buttonSize*4.2f) - activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset), darkTextPaint);
			
			c.drawText(activity.getResources().getString(R.string.multiplayerround) + activity.multiplayer.round, 
					(c.getWidth()-buttonSize*4.2f) + activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset), darkTextPaint);
			
			c.drawText(activity.getResources().getString(R.string.multiplayerround) + activity.multiplayer.round, 
					(c.getWidth()-buttonSize*4.2f) - activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.2f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset), darkTextPaint);
							
			c.drawText(activity.getResources().getString(R.string.multiplayerround) + activity.multiplayer.round, 
					(c.getWidth()-buttonSize*4.2f) + activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset), darkTextPaint);
			
			c.drawText(activity.getResources().getString(R.string.multiplayerround) + activity.multiplayer.round, 
					(c.getWidth()-buttonSize*4.2f), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize), lightTextPaint);
			
			c.drawText(activity.multiplayer.localScore + ":" + activity.multiplayer.remoteScore, 
					(c.getWidth()-buttonSize*6.9f) + activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset), darkTextPaint);
			
			c.drawText(activity.multiplayer.localScore + ":" + activity.multiplayer.remoteScore, 
					(c.getWidth()-buttonSize*6.9f) - activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) + activity.getResources().getDimension(R.dimen.statusbartextoffset), darkTextPaint);
		
			c.drawText(activity.multiplayer.localScore + ":" + activity.multiplayer.remoteScore, 
					(c.getWidth()-buttonSize*6.9f) + activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset), darkTextPaint);
		
			c.drawText(activity.multiplayer.localScore + ":" + activity.multiplayer.remoteScore, 
					(c.getWidth()-buttonSize*6.9f) - activity.getResources().getDimension(R.dimen.statusbartextoffset), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize) - activity.getResources().getDimension(R.dimen.statusbartextoffset), darkTextPaint);
		
			c.drawText(activity.multiplayer.localScore + ":" + activity.multiplayer.remoteScore, 
					(c.getWidth()-buttonSize*6.9f), 
					(buttonMargin*0.5f) + activity.getResources().getDimension(R.dimen.statusbartextsize), lightTextPaint);

		}
	}
	
	/**
	 * pauseRect lies between soundRect and exitRect. At width 800 it is (640,16,704,80), and the
	 * same strict edge rule as isExitHit applies.
	 */
	public boolean isPauseHit(int x, int y)
	{
		if(pauseRect.intersects(x,y,x,y))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns two button sizes with no margin. For example, 128 for a 64-pixel button.
	 */
	public int getButtonSpacing()
	{
		return buttonSize*2;
	}

	public boolean handleSoundTouch(int x, int y)
	{
		// Shows the icon for the opposite of the current gameData.soundOn but leaves the flag itself
		// alone. Returns true for any touch inside the sound rect.
		if(soundRect.intersects(x,y,x,y))
		{
			// At width 800, soundRect is (560,16,624,80). A hit there swaps only the bitmap.
			if(activity.gameData.soundOn)
			{
				
				showSoundOff();
				return true;
			}
			else
			{
				showSoundOn();
				return true;
			}
		}
		return false;
	}

	/**
	 * Empties the drawn list and resets every extra in gameData. buttonsById is kept, so the next
	 * updateButtons re-adds any item that still reports isEnabled.
	 */
	public void clearButtons()
	{
		activeButtons = new LinkedList<ExtraItem>();
		this.activity.gameData.resetAllExtras();
	}

	/**
	 * Builds the three rects from the screenWidth stored at construction, each with its top at one
	 * margin. They stay in use until this is called again.
	 */
	public void updateHitRects()
	{
		exitRect = new Rect(screenWidth - buttonMargin - buttonSize, buttonMargin, screenWidth - buttonMargin, buttonMargin + buttonSize);
		pauseRect = new Rect(screenWidth - buttonMargin*2 - buttonSize*2, buttonMargin, screenWidth - buttonMargin - buttonSize, buttonMargin + buttonSize);
		soundRect = new Rect(screenWidth - buttonMargin*3 - buttonSize*3, buttonMargin, screenWidth - buttonMargin*2 - buttonSize*2, buttonMargin + buttonSize);
	}

	/**
	 * Each press decodes and scales a new bitmap. The lock is on the icon object being replaced.
	 */
	public void setExitPressed()
	{
		exitPressed = true;
		synchronized(exitIcon)
		{
			Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_pressed);
			exitIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);
		}
	}

	public void setPausePressed()
	{
		pausePressed = true;
		synchronized(pauseIcon)
		{
			Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pause_pressed);
			pauseIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);
		}
	}

	/**
	 * Shows the pressed form of the state the sound would switch to: soundoff_pressed while
	 * gameData.soundOn is true, and soundon_pressed otherwise.
	 */
	public void setSoundPressed()
	{
		soundPressed = true;
		synchronized(soundIcon)
		{
			if(this.activity.gameData.soundOn)
			{
				Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.soundoff_pressed);
				soundIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);
			}
			else
			{
				Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.soundon_pressed);
				soundIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);
			}
		}
	}

	/**
	 * Restores the normal exit bitmap and clears exitPressed.
	 */
	public void releaseExit()
	{
		exitPressed = false;
		synchronized(exitIcon)
		{
			Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit);
			exitIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);
		}
	}

	public void releasePause()
	{
		pausePressed = false;
		synchronized(pauseIcon)
		{
			Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pause);
			pauseIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);
		}
	}

	/**
	 * Restores the unpressed icon that matches the current gameData.soundOn.
	 */
	public void releaseSound()
	{
		soundPressed = false;
		synchronized(soundIcon)
		{
			if(this.activity.gameData.soundOn)
			{
				Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.soundon);
				soundIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);
			}
			else
			{
				Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.soundoff);
				soundIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);
			}
		}
	}

	/**
	 * Restores all three icons to their unpressed bitmaps and clears all three pressed flags.
	 */
	public void releaseAll()
	{
		releaseSound();
		releasePause();
		releaseExit();
	}

	public void toggleSound()
	{
		// The icon is picked from gameData.soundOn as read before activity.toggleSound() runs. Ads are
		// hidden only when switching toward sound off.
		if(activity.gameData.soundOn)
		{
			showSoundOff();
			// Music is stopped only on the switch to off. activity.toggleSound() then runs in both
			// cases.
			this.activity.stopMusic();
		}
		else
		{
			showSoundOn();
		}
		activity.toggleSound();
	}

	/**
	 * Decodes and scales a fresh bitmap on each call, holding the lock of the icon object that is
	 * about to be replaced.
	 */
	public void showSoundOff()
	{
		synchronized(soundIcon)
		{
			Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.soundoff);
			Log.v(null, "bitmap: " + temp);
			soundIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);
		}
	}

	/**
	 * Same as showSoundOff but with the sound-on drawable.
	 */
	public void showSoundOn()
	{
		synchronized(soundIcon)
		{
			Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.soundon);
			soundIcon = Bitmap.createScaledBitmap(temp, buttonSize, buttonSize, true);
		}
	}

	/**
	 * Keeps activeButtons in step with each item's isEnabled. An enabled item is added once, since
	 * the contains check prevents duplicates, and a disabled item is removed. Blinking items also
	 * have their visible flag flipped here.
	 */
	public void updateButtons()
	{
		synchronized(buttonsById)
		{
			for(Map.Entry<Integer,ExtraItem> e:buttonsById.entrySet())
			{
				if(e.getValue().isEnabled())
				{
					if(e.getValue().isBlinking())
					{
						if(!activeButtons.contains(e.getValue()))
						{
							activeButtons.add(e.getValue());
						}
						// blink it
						if(System.currentTimeMillis() - e.getValue().lastToggleTime > 250)
						{
							if(e.getValue().visible)
							{
								e.getValue().visible = false;
								e.getValue().lastToggleTime = System.currentTimeMillis(); // restart this stopwatch
							}
							else
							{
								e.getValue().visible = true;
								e.getValue().lastToggleTime = System.currentTimeMillis(); // restart this stopwatch
							}
						}
					}
					else
					{
						if(!activeButtons.contains(e.getValue()))
						{
							activeButtons.add(e.getValue());
						}
					}
				}
				else
				{
					// A disabled item leaves the drawn list but stays in buttonsById, so
					// re-enabling it brings it back at the end of the list.
					if (activeButtons.contains(e.getValue()))
					{
						activeButtons.remove(e.getValue());
					}
				}
			}
		}
	}
}
