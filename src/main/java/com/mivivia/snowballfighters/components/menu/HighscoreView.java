package com.mivivia.snowballfighters.components.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.SparseIntArray;
import android.view.MotionEvent;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import app.snowball.data.GameRecord;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Highscore table of a level with selectors for the displayed level.
 */
public class HighscoreView {

	/** Currently running highscore task **/
	HighscoreLoadTask loadTask;
	/** Reference to the game views parent activity **/
	FullscreenActivity activity;
	/** Paint object used for drawing the highscore text **/
	Paint textPaint;
	/** Paint object used for drawing the selected highscore entry **/
	Paint highlightPaint;
	/** Light gray paint object **/
	Paint linePaint;
	/** Horizontal size of the view **/
	int width;
	/** X - origin of the view **/
	int originX;
	/** Y - origin of the view **/
	int originY;
	/** X - origin of the rank column **/
	int rankX;
	/** X - origin of the date column **/
	int dateX;
	/** X - origin of the level column **/
	int levelX;
	/** X - origin of the points column **/
	int pointsX;
	/** The view rows height **/
	int rowHeight;
	/** ID of the displayed highscore level **/
	int selectedLevel;
	/** The highscore entry that was last achieved by the player **/
	GameRecord selectedEntry;
	/** Flag set by the background thread signaling the end of highscore operations **/
	boolean ready = true;
	/** Date beautifier for displaying the achievement date **/
	SimpleDateFormat dateFormat;
	/** Map element used to select highscores for the Icefield level **/
	LevelElement icefieldElement;
	/** Map element used to select highscores for the Forest level **/
	LevelElement forestElement;
	/** Map element used to select highscores for the River level **/
	LevelElement riverElement;
	
	/**
	 * Creates a new instance.
	 * @param activity the game activity the view belongs to
	 * @param x the x-origin of the view
	 * @param y the y-origin of the view
	 */
	public HighscoreView(FullscreenActivity activity, int x, int y) {
		
		this.activity = activity;
		this.textPaint = new Paint();
		this.textPaint.setTypeface(this.activity.gameTypeface);
		this.textPaint.setColor(Color.BLACK);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setTextSize(this.activity.getResources().getDimensionPixelSize(R.dimen.highscoretext));
		this.highlightPaint = new Paint();
		this.highlightPaint.setTypeface(this.activity.gameTypeface);
		this.highlightPaint.setColor(Color.RED);
		this.highlightPaint.setTextAlign(Paint.Align.CENTER);
		this.highlightPaint.setTextSize(this.activity.getResources().getDimensionPixelSize(R.dimen.highscoretext));
		this.linePaint = new Paint();
		this.linePaint.setColor(Color.LTGRAY);
		this.originX = x;
		this.originY = y;
		this.width = this.activity.getResources().getDimensionPixelSize(R.dimen.highscoreviewwidth);
		// Column positions are fractions of the width; text is centre aligned, so these are column
		// centres. With width 400: rank 40, date 170, level 300, points 360 past originX.
		this.rankX = this.originX + (int)(this.width * 0.1f);
		this.dateX = this.originX + (int)(this.width * 0.425f);
		this.levelX = this.originX + (int)(this.width * 0.75f);
		this.pointsX = this.originX + (int)(this.width * 0.9f);
		// Rows are 1.2 times the text size, e.g. 20px text gives 24px rows. Rows 1 to 5 hold
		// scores and row 8 holds the level selectors.
		this.rowHeight = (int)(this.activity.getResources().getDimensionPixelSize(R.dimen.highscoretext) * 1.2f);
		// Icefield (ID 1) is shown first; the IDs 1, 2 and 3 match the three selectors.
		this.selectedLevel = 1;
		Bitmap icefield = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.level_icefield);
		Bitmap forest = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.level_forest);
		Bitmap river = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.level_river);
		// The offsets of -2.75, -0.5 and +1.75 element widths from the centre put the left edges
		// 2.25 widths apart. Icefield is always unlocked and starts selected.
		this.icefieldElement = new LevelElement(this.activity, (int)(this.originX + this.width/2 - 2.75d*this.activity.getResources().getDimension(R.dimen.highscore_levelelement_width)), this.originY + (this.rowHeight * 8), icefield,  this.activity.getResources().getString(R.string.icefield), true, true);
		// Unlock state is read once here; updateUnlocks refreshes it later.
		this.forestElement = new LevelElement(this.activity, (int)(this.originX + this.width/2 - 0.5d*this.activity.getResources().getDimension(R.dimen.highscore_levelelement_width)), this.originY + (this.rowHeight * 8), forest,  this.activity.getResources().getString(R.string.forest), this.activity.gameData.unlockedLevels.contains(2), false);
		this.riverElement = new LevelElement(this.activity, (int)(this.originX + this.width/2 + 1.75d*this.activity.getResources().getDimension(R.dimen.highscore_levelelement_width)), this.originY + (this.rowHeight * 8), river,  this.activity.getResources().getString(R.string.river), this.activity.gameData.unlockedLevels.contains(3), false);
		this.icefieldElement.listener = new IcefieldSelectListener(this);
		this.forestElement.listener = new ForestSelectListener(this);
		this.riverElement.listener = new RiverSelectListener(this);

		/* Use the locale of the device configuration for date formatting */
		Locale currentLocal = this.activity.getResources().getConfiguration().locale;
		// The same format also fills the label of a newly stored entry in the load task.
		this.dateFormat = new SimpleDateFormat("dd/M/yyyy HH:mm", currentLocal);
	}
	
	/**
	 * Triggers loading of the stored highscores.
	 */
	public void loadScores() {
		
		this.loadTask = new HighscoreLoadTask();
		// A single null entry means reload only; doInBackground reads params[0] and inserts
		// nothing.
		this.loadTask.execute(new GameRecord[]{null});
	}
	
	/**
	 * Draws the highscore view.
	 * @param c the canvas to draw on
	 */
	public void draw(Canvas c) {
		
		/* Draw column headers */
		c.drawText(this.activity.getResources().getString(R.string.highscoredate), this.dateX, this.originY,
				   this.textPaint);
		c.drawText(this.activity.getResources().getString(R.string.highscorelevel), this.levelX, this.originY,
				   this.textPaint);
		c.drawText(this.activity.getResources().getString(R.string.highscorepoints), this.pointsX, this.originY,
				this.textPaint);
		
		// While a load task runs, ready is false and the score rows are skipped. Headers and
		// selectors are still drawn.
		if(this.ready) {
		
			/* Draw highscores for relevant level */
			int rank = 1;
			// Locks the highscore list that the load task also locks when it swaps and saves the
			// list.
			synchronized (this.activity.gameData.records) {
				
				for(GameRecord entry : this.activity.gameData.records) {
					
					/* Skip entries of other levels */
					if(entry.level != this.selectedLevel)
						continue;
					
					/* Break if enough scores are displayed */
					if(rank >= 6)
						break;
					
					/* Draw entry information to canvas */
					if(this.selectedEntry != null && entry.equals(this.selectedEntry)) {
						
						// The entry just submitted is drawn in red; equals decides the match.
						c.drawText("" + rank + ".", this.rankX, this.originY + (this.rowHeight * rank),
								   this.highlightPaint);
						c.drawText("" + this.dateFormat.format(entry.timestamp), this.dateX, this.originY +
								   (this.rowHeight * rank), this.highlightPaint);
						// The round is drawn in the column under the level header.
						c.drawText("" + entry.round, this.levelX, this.originY + 
								   (this.rowHeight * rank), this.highlightPaint);
						c.drawText("" + entry.score, this.pointsX, this.originY + (this.rowHeight * rank),
								   this.highlightPaint);
					}
					else {
					
						c.drawText("" + rank + ".", this.rankX, this.originY + (this.rowHeight * rank),
						   this.textPaint);
						c.drawText("" + this.dateFormat.format(entry.timestamp), this.dateX, this.originY +
								   (this.rowHeight * rank), this.textPaint);
						c.drawText("" + entry.round, this.levelX, this.originY + 
								   (this.rowHeight * rank), this.textPaint);
						c.drawText("" + entry.score, this.pointsX, this.originY + (this.rowHeight * rank),
								   this.textPaint);
					}
					
					rank++;
				}
			
				/* No highscores available yet */
				if(rank == 1) {
					
					// rank still at 1 means no entry of the selected level was drawn, so the
					// message takes the first row.
					c.drawText(this.activity.getString(R.string.nohighscoresavailable), this.dateX,
							   this.originY + this.rowHeight, this.textPaint);
				}
			}
		}
		
		/* Draw level selectors */
		this.icefieldElement.selected = this.selectedLevel == 1;
		// The selector highlight is recomputed from selectedLevel on every draw; the click
		// listeners only change the ID.
		this.forestElement.selected = this.selectedLevel == 2;
		this.riverElement.selected = this.selectedLevel == 3;
		this.icefieldElement.draw(c);
		this.forestElement.draw(c);
		this.riverElement.draw(c);
	}
	
	/**
	 * Adds the newly achieved score entry and reloads the highscores.
	 * @param newEntry the achieved score entry
	 */
	public void submitScore(GameRecord newEntry) {
		
		// Switches the table to the new score's level so its highlighted row is visible.
		this.selectedLevel = newEntry.level;
		this.loadTask = new HighscoreLoadTask();
		this.loadTask.execute(new GameRecord[]{newEntry});
	}
	
	/**
	 * Updates the unlocked state of the level selectors.
	 */
	public void updateUnlocks() {
		
		// Icefield is always unlocked, so only levels 2 and 3 are refreshed.
		this.forestElement.locked = !this.activity.gameData.unlockedLevels.contains(2);
		this.riverElement.locked = !this.activity.gameData.unlockedLevels.contains(3);
	}
	
	/**
	 * Passes touchdown events to the selectors for processing.
	 * @param event the touchdown event
	 */
	public void onTouchDown(MotionEvent event) {
		
		/* Check level selectors */
		if(this.icefieldElement.contains((int)event.getX(), (int)event.getY()))
			this.icefieldElement.press();
		else if(this.forestElement.contains((int)event.getX(), (int)event.getY()))
			this.forestElement.press();
		else if(this.riverElement.contains((int)event.getX(), (int)event.getY()))
			this.riverElement.press();
	}
	
	/**
	 * Passes touchup events to the selectors for processing.
	 * @param event the touchup event
	 */
	public void onTouchUp(MotionEvent event) {
		
		/* Check level selectors */
		if(this.icefieldElement.contains((int)event.getX(), (int)event.getY()))
			this.icefieldElement.click();
		else if(this.forestElement.contains((int)event.getX(), (int)event.getY()))
			this.forestElement.click();
		else if(this.riverElement.contains((int)event.getX(), (int)event.getY()))
			this.riverElement.click();
	}
	
	/**
	 * Releases the level selectors.
	 */
	public void releaseAll() {
		
		// A press on a selector is only cleared here, not by a touch up.
		this.icefieldElement.release();
		this.forestElement.release();
		this.riverElement.release();
	}

	/**
	 * Async task for persistence operations. If an entry is passed as parameter, it will
	 * be merged into the persisted highscores chain.
	 */
	class HighscoreLoadTask extends AsyncTask<GameRecord, Integer, Integer> {

		/** Achieved highscore entry **/
		GameRecord newEntry;
		
		@Override
		protected Integer doInBackground(GameRecord... params) {
			
			// Reset so a plain reload leaves selectedEntry null in onPostExecute.
			this.newEntry = null;
			
			/* Retrieve current chain and insert new highscore if available */
			LinkedList<GameRecord> entries = activity.settings.loadHighScores();
			// An entry with a score of 0 or less is not stored, but it still becomes newEntry.
			if(params != null && params[0] != null && params.length > 0) {
				
				this.newEntry = params[0];
				if(this.newEntry.score > 0) {
					
					// The label keeps the formatted timestamp with the stored entry.
					this.newEntry.label = dateFormat.format(this.newEntry.timestamp);
					entries.add(this.newEntry);
				}
			}

			/* Sort highscores and persist it */
			Collections.sort(entries);
            // The fresh local list is sorted before taking the lock; only the swap and save happen
            // under it.
            synchronized (activity.gameData.records) {

                // Replaces the shared list reference instead of editing the old list.
                activity.gameData.records = entries;
                activity.settings.saveHighScores(activity.gameData.records);
            }
			
			/* Set ready flag so the highscore view can redraw */
			ready = true;

			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			
			super.onPostExecute(result);
			
			/* Reveal achievements and track the best values per level */
			selectedEntry = newEntry;
			// Runs on the UI thread after doInBackground. selectedEntry is null after a plain
			// reload, so no row is highlighted.
			synchronized (activity.gameData.records) {

				SparseIntArray ranks = new SparseIntArray();
				// Walks from the top of the list, sorted by descending score, and handles the
				// leading 5 entries of each level, the rows draw shows.
				for (int i = 0; i < activity.gameData.records.size(); i++) {

					GameRecord entry = activity.gameData.records.get(i);

					/* Only process leading 5 entries of each level */
					if (ranks.get(entry.level) >= 5)
						continue;

					/* Reveal achievement if available and already connected */
					if (activity.signedInAccount != null && !entry.alreadySubmitted) {

						// Each entry is submitted to the leaderboards once, and only while an account is
						// signed in. Unsubmitted entries are submitted on a later load after sign-in.
						activity.submitScore(entry.score);
						activity.submitRoundScore(entry.round);
						entry.alreadySubmitted = true;
					}

					/* Store best score and round of the entry's level */
					if (activity.gameData.getBestScores(entry.level) < entry.score)
						activity.gameData.bestScores.put(entry.level, entry.score);
					// Best values only ever grow here. Scores and rounds are tracked separately, so
					// the two bests may come from different entries.
					if (activity.gameData.getBestRound(entry.level) < entry.round)
						activity.gameData.bestRounds.put(entry.level, entry.round);

					ranks.put(entry.level, ranks.get(entry.level) + 1);
				}
				// keeps the posted marks, so a later load does not post the same entries again
				activity.settings.saveHighScores(activity.gameData.records);
			}
						
			/* Set ready flag so the highscore view can redraw */
			ready = true;
		}

		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before the background work. Clearing ready hides the score
			// rows until the load ends.
			super.onPreExecute();
			
			/* Reset ready flag so the game loop may skip drawing the highscore view */
			ready = false;
		}
	}
}
