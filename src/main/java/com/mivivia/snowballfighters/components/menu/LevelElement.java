/*
 * A menu card for one game level, drawn on a canvas. Its background depends on lock and selection
 * state, a locked card adds a lock and a coin price, and every card shows the level's icon, label
 * and best results. The first constructor builds a purchasable card whose tap action depends on
 * the lock state; the second builds a highscore-view selector with empty texts. Touches run press,
 * then click, then release, and click fires the listener only while pressed. A purchase goes
 * through showUnlockDialog and ConfirmUnlockClick, then either unlock followed by
 * showUnlockedDialog, or showInsufficientFundsDialog.
 */
package com.mivivia.snowballfighters.components.menu;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.snowball.extras.SpriteCache;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

public class LevelElement extends MenuEntry {

	/**
	 * Level id passed to settings, game data and the multiplayer mode; LevelTapClick also loads
	 * forest assets for 2 and river assets for 3.
	 */
	int levelIndex;
	/**
	 * Price in coins; it is drawn on locked cards and compared with the balance when buying.
	 */
	int cost;
	/**
	 * Cached best results; refreshBest reloads them from game data.
	 */
	int bestScore;
	int bestLevel;
	public boolean locked;
	/**
	 * Set by press and cleared by release; click acts only while it is true.
	 */
	boolean pressed;

	String bestScoreText;
	String bestLevelText;
	String costText;

	Bitmap lockBitmap;
	Bitmap costIcon;

	public LevelElement(FullscreenActivity activity, int x, int y, int levelIndex, String label, int cost, int bestLevel,
			int bestScore, Bitmap icon, boolean locked) {
		super(activity, x, y, label, icon);

		this.locked = locked;
		costIcon = SpriteCache.coinsSmall;

		Bitmap smallIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.lock);
		// The lock is scaled square to 0.6 of the card height and truncated: a height of 150 gives
		// 90 × 90.
		lockBitmap = Bitmap.createScaledBitmap(smallIcon, (int) (0.6f * height), (int) (0.6f * height), true);

		this.levelIndex = levelIndex;
		this.label = label;
		this.bestScore = bestScore;
		this.bestLevel = bestLevel;
		this.cost = cost;

		bestScoreText = "";
		bestLevelText = "";

		// Concatenation turns the price into its decimal text, so 250 becomes "250".
		costText = "" + cost;

		selectable = true;
		// 85% of the dimension resource, truncated: a 400-pixel dimension gives 340.
		this.width = (int) (activity.getResources().getDimension(R.dimen.levelelement_width) * 0.85f);

		// Unlock depending on the purchased status
		if (!locked)
			unlock();

		// This runs after unlock(). An element built unlocked therefore keeps StartLevelClick,
		// not the LevelTapClick that markUnlocked set. Only elements unlocked later keep
		// LevelTapClick.
		listener = locked ? new UnlockLevelClick(this) : new StartLevelClick(this);
	}

	/**
	 * A level selector of the highscore view: no cost or best results, selected marks the level
	 * shown.
	 */
	public LevelElement(FullscreenActivity activity, int x, int y, Bitmap icon, String label, boolean unlocked,
			boolean selected) {
		super(activity, x, y, label, icon);
		width = (int) activity.getResources().getDimension(R.dimen.highscore_levelelement_width);
		// bounds is rebuilt from the new width, so hit tests cover the same area that draw fills.
		bounds = new Rect(x, y, x + width, y + height);
		costIcon = SpriteCache.coinsSmall;
		Bitmap smallIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.lock);
		lockBitmap = Bitmap.createScaledBitmap(smallIcon, (int) (0.6f * height), (int) (0.6f * height), true);
		// All three texts are empty, so only the label shows, and a locked selector draws the lock
		// and coin icon with no price figure.
		costText = bestScoreText = bestLevelText = "";
		// Only the in-memory flag is set; unlike unlock(), nothing is written to settings.
		locked = !unlocked;
		this.selected = selected;
		selectable = true;
	}

	/**
	 * pressed is kept apart from selected, which the highscore view rewrites on every draw.
	 */
	public void press() {
		pressed = true;
		select();
	}

	public void click() {
		// A click with no preceding press, or one after release, does nothing.
		if (pressed)
			listener.onClick();
	}

	/**
	 * Clears both the pressed flag and the selection, so the highlight goes away on release.
	 */
	public void release() {
		pressed = false;
		deselect();
	}

	@Override
	public void draw(Canvas c) {
		// Draw the background depending on selection and lock state
		if (!selected) {
			// An unlocked unselected card uses highlightPaint and a locked one uses normalPaint;
			// selection overrides both with selectedPaint.
			if (!locked) {
				// drawRoundRect with coordinates and 20-pixel radii needs API 21; older versions
				// fall back to square corners.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					c.drawRoundRect(x, y, x + width, y + height, 20f, 20f, highlightPaint);
				else
					c.drawRect(x, y, x + width, y + height, highlightPaint);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					c.drawRoundRect(x, y, x + width, y + height, 20f, 20f, normalPaint);
				else
					c.drawRect(x, y, x + width, y + height, normalPaint);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				c.drawRoundRect(x, y, x + width, y + height, 20f, 20f, selectedPaint);
			else
				c.drawRect(x, y, x + width, y + height, selectedPaint);
		}

		// Draw locked field, cost info text
		if (locked) {
			// The lock is centred across the card and starts 20% down: width 300 with a 90-pixel
			// lock gives x + 105.
			c.drawBitmap(lockBitmap, (x + width * 0.5f - 0.5f * lockBitmap.getWidth()), (y + height * 0.2f), normalPaint);
			// The coin icon sits at 90% of the width, and the price text is anchored 0.2 icon
			// widths left of it, with its baseline 92.5% down.
			c.drawText(costText, (x + width * 0.9f - 0.2f * costIcon.getWidth()), (y + height * 0.925f), rightTextPaint);
			c.drawBitmap(costIcon, (x + width * 0.9f), (y + height * 0.8f), normalPaint);
		}

		// Draw icon, label and best results
		c.drawBitmap(icon, (x + width * 0.05f), (y + height / 2 - 0.5f * icon.getHeight()), normalPaint);
		c.drawText(label, (x + width * 0.35f), (y + height * 0.3f), textPaint);
		// The score and level lines sit 1.5 and 2.5 text sizes below the label's baseline, all
		// starting at 35% of the width.
		c.drawText(bestScoreText, (x + width * 0.35f), (y + height * 0.3f + textPaint.getTextSize() * 1.5f), textPaint);
		c.drawText(bestLevelText, (x + width * 0.35f), (y + height * 0.3f + textPaint.getTextSize() * 2.5f), textPaint);

		// The outline is drawn last so it lies over the background and content.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			c.drawRoundRect(x, y, x + width, y + height, 20f, 20f, strokePaint);
		else
			c.drawRect(x, y, x + width, y + height, strokePaint);
	}

	/**
	 * Locked cards keep their empty texts. The score line shows getBestScores and the level line
	 * shows getBestRound.
	 */
	public void refreshBest() {
		// Also replaces the texts that markUnlocked built from the constructor's cached values.
		if (!locked) {
			bestScore = activity.gameData.getBestScores(levelIndex);
			bestLevel = activity.gameData.getBestRound(levelIndex);

			bestScoreText = "Best score: " + bestScore;
			bestLevelText = "Best level: " + bestLevel;
		}
	}

	/**
	 * Shows a one-button error dialog stating how many coins are missing; its button plays a sound
	 * and closes the dialog.
	 */
	public void showInsufficientFundsDialog() {
		final Dialog dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.errordialog);
		// The window background is made transparent so only the layout's own views are drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView dialogheader = (TextView) dialog.findViewById(R.id.dialogheader);
		dialogheader.setTypeface(activity.gameTypeface);

		// Cost minus the balance: a cost of 500 with 320 coins gives 180. When called from
		// ConfirmUnlockClick the balance is below the cost, so the figure is at least 1.
		int missing = cost - activity.gameData.coins;

		dialogheader.setText(activity.getResources().getString(R.string.extraunlockdialoginsufficientbalanceheader));

		TextView dialogmessage = (TextView) dialog.findViewById(R.id.dialogmessage);
		dialogmessage.setTypeface(activity.gameTypeface);
		// The number is joined between two string resources with no spaces added here.
		dialogmessage.setText(activity.getResources().getString(R.string.extraunlockdialoginsufficientbalance1) + missing
				+ activity.getResources().getString(R.string.extraunlockdialoginsufficientbalance2));

		Button dialogbuttonyes = (Button) dialog.findViewById(R.id.dialogbuttonyes);
		dialogbuttonyes.setOnClickListener(new CancelInsufficientDialogClick(this, dialog));

		dialog.show();
	}

	/**
	 * Saves the unlock through settings first; markUnlocked alone changes only the card's
	 * in-memory state.
	 */
	public void unlock() {
		activity.settings.unlockLevel(this.levelIndex);
		markUnlocked();
	}

	/**
	 * Swaps in LevelTapClick. The best texts use the cached values until refreshBest runs.
	 */
	public void markUnlocked() {
		this.locked = false;
		bestScoreText = "Best score: " + bestScore;
		bestLevelText = "Best level: " + bestLevel;
		listener = new LevelTapClick(this);
	}

	/**
	 * Two-button dialog offering this level for its cost. No goes to CloseUnlockDialogClick and
	 * yes to ConfirmUnlockClick; both hold this dialog so they can close it.
	 */
	public void showUnlockDialog() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView dialogheader = (TextView) dialog.findViewById(R.id.dialogheader);
		dialogheader.setTypeface(activity.gameTypeface);
		// The header is the resource text followed by the label and a question mark.
		dialogheader.setText(activity.getResources().getString(R.string.levelunlockdialogheader) + label + "?");

		TextView dialogmessage = (TextView) dialog.findViewById(R.id.dialogmessage);
		dialogmessage.setTypeface(activity.gameTypeface);

		dialogmessage.setText(activity.getResources().getString(R.string.extraunlockdialogmessage1) + label
				+ activity.getResources().getString(R.string.extraunlockdialogmessage2) + cost
				+ activity.getResources().getString(R.string.extraunlockdialogmessage3));

		Button dialogbuttonno = (Button) dialog.findViewById(R.id.dialogbuttonno);
		dialogbuttonno.setTypeface(activity.gameTypeface);
		dialogbuttonno.setOnClickListener(new CloseUnlockDialogClick(this, dialog));

		Button dialogbuttonyes = (Button) dialog.findViewById(R.id.dialogbuttonyes);
		dialogbuttonyes.setTypeface(activity.gameTypeface);
		dialogbuttonyes.setOnClickListener(new ConfirmUnlockClick(this, dialog));
		dialog.show();
	}

	/**
	 * One-button success dialog naming the level; its button only dismisses it, with no sound.
	 */
	public void showUnlockedDialog() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.errordialog);

		TextView dialogheader = (TextView) dialog.findViewById(R.id.dialogheader);
		dialogheader.setTypeface(activity.gameTypeface);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogheader.setText(activity.getResources().getString(R.string.levelunlockdialogheader) + label);

		TextView dialogmessage = (TextView) dialog.findViewById(R.id.dialogmessage);
		dialogmessage.setTypeface(activity.gameTypeface);
		dialogmessage.setText(activity.getResources().getString(R.string.levelunlockdialogsuccess1) + label);

		Button dialogbuttonyes = (Button) dialog.findViewById(R.id.dialogbuttonyes);
		dialogbuttonyes.setTypeface(activity.gameTypeface);
		dialogbuttonyes.setOnClickListener(new DismissSuccessDialogClick(this, dialog));
		dialog.show();
	}
}
