/*
 * Draws one purchasable extra as a card on a Canvas and builds the Android dialogs used to buy it
 * or report on it. The constructor prepares paints, a scaled icon, the cost text and three
 * pre-wrapped description lines, and draw reads all of these on every frame. The unlockable flag
 * links the parts: it picks the card background and shows or hides the price. confirmUnlock clears
 * it through markUnlocked once the extra has been recorded in gameData. Dialog buttons are wired
 * to separate listener classes, and each listener receives this button and its dialog.
 */
package com.mivivia.snowballfighters.components.menu;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.snowball.extras.SpriteCache;
import app.snowball.data.PlayerSlot;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

public class ExtraUnlockButton extends MenuEntry {

	int index = 0;
	public boolean unlockable;
	String description;
	int lineHeight;
	/**
	 * Set to 0 by the constructor and to 1 by markUnlocked.
	 */
	int state;
	boolean passive;
	Paint valuePaint;
	Paint labelPaint;
	String costText;
	Bitmap coinIcon;
	/**
	 * Holds exactly three entries, filled by wrapDescription; draw reads indexes 0 to 2 without
	 * checks, so wrapping must run before the first draw.
	 */
	String[] wrappedLines;
	
	public ExtraUnlockButton( final FullscreenActivity activity, int x, int y, int index, String label, String description, int cost, Bitmap overrideIcon, boolean unlockable, final boolean passive )
	{
		super( activity, x, y, label, overrideIcon );
		this.passive = passive;
		this.unlockable = unlockable;
		
		this.description = description;
		
		// Description lines are spaced by the small text size in pixels, so each line sits one
		// text height below the previous one.
		lineHeight = (int) this.activity.getResources().getDimensionPixelSize(R.dimen.menubuttons_textsize_small);
		
		state = 0;
		valuePaint = new Paint();
		valuePaint.setColor( 0xFF888888 );
		// Right alignment makes the cost string end at its x position, just left of the coin icon.
		valuePaint.setTextAlign( Paint.Align.RIGHT );
		valuePaint.setTypeface( this.activity.gameTypeface );
		valuePaint.setTextSize( this.activity.getResources().getDimension(R.dimen.menubuttons_textsize_small) );
		
		labelPaint = new Paint();
		labelPaint.setColor( 0xff000000 );
		labelPaint.setTypeface( this.activity.gameTypeface );
		labelPaint.setTextSize( this.activity.getResources().getDimension(R.dimen.menubuttons_textsize_small) );
		labelPaint.setTextAlign( Paint.Align.CENTER );
	
		// Replaces the icon passed to super with a square copy at extraIcon_size.
		icon = Bitmap.createScaledBitmap( overrideIcon, (int) this.activity.getResources().getDimension(R.dimen.extraIcon_size), (int) this.activity.getResources().getDimension(R.dimen.extraIcon_size), true );
		coinIcon = SpriteCache.coinsSmall;
		
		this.index = index;
		this.label = label;
		// Kept as text for drawing; showInsufficientBalanceDialog parses it back into an int to
		// compute the shortfall.
		this.costText = "" + cost;

		selectable = true;
		listener = new ConfirmAction( this );
			
		// Uses width and height as the superclass constructor left them, since this constructor
		// does not change them.
		bounds = new Rect( this.x, this.y, this.x +width, this.y +height );
		
		// Runs in the constructor so that wrappedLines is filled before any draw call.
		wrapDescription();
		
		// "Life Bonus" is locked when the slots' life points total five per slot, e.g. three slots
		// summing to 15. With no slots, 0 == 0 also locks it.
		if( label.equals("Life Bonus") ) {
			int totalScore = 0, count = 0;
			for( PlayerSlot slot : this.activity.gameData.getPlayers() )
			{
				count += 1;
				totalScore += slot.lifePoints;
			}
			
			if( totalScore == count *5 ) {
				this.unlockable=false;
			}
		}
	}
	
	/**
	 * Passes the flag to the figure chooser's life-bonus configuration, reached through the
	 * activity's player field, main menu and extras menu.
	 */
	void applyActive( boolean active )
	{
		activity.playerField.mainMenu.extrasMenu.figureChooser.showLifeBonusConfig(active);
		return;
	}
	
	/**
	 * Only "Colorize" opens the colour configuration. Every other label shows showErrorDialog's message
	 * instead.
	 */
	final void showColorizeConfig()
	{
		if( !label.equals("Colorize") ) {
			showErrorDialog();
			return;
		}
		
		activity.playerField.mainMenu.extrasMenu.figureChooser.showColorizeConfig();
	}
	
	@Override
	public void draw( Canvas c )
	{
		// Nothing is drawn while selectable is false; the constructor sets it to true.
		if( selectable )
		{
			// Background paint: selectedPaint when selected, otherwise highlightPaint for an extra
			// that can no longer be unlocked and normalPaint for one that can.
			if( !selected )
			{
				if( !unlockable )
				{
					// The float-coordinate drawRoundRect overload exists only from API 21, so
					// older devices fall back to square corners.
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
						c.drawRoundRect( this.x, this.y, this.x +width, this.y +height, 20f, 20f, highlightPaint );  
					else 
						c.drawRect( this.x, this.y, this.x +width, this.y +height, highlightPaint );
				} else {
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
						c.drawRoundRect( this.x, this.y, this.x +width, this.y +height, 20f, 20f, normalPaint );
					else
						c.drawRect( this.x, this.y, this.x +width, this.y +height, normalPaint );
				}
			}
			else
			{
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
					c.drawRoundRect( this.x, this.y, this.x +width, this.y +height, 20f, 20f, selectedPaint );
				else 
					c.drawRect( this.x, this.y, this.x +width, this.y +height, selectedPaint );
			}
			
			// The price is shown whenever the extra can still be unlocked
			if( unlockable )
			{
				// With width 400 the coin sits at x+360, and with a 20 px coin the cost text ends
				// at x+356.
				c.drawText( costText, this.x+width *0.9f -coinIcon.getWidth()*0.2f, this.y+height *0.935f, valuePaint );
				c.drawBitmap( coinIcon, this.x+width *0.9f, this.y+height *0.8f, normalPaint );
			}
			
			c.drawBitmap(icon, this.x+width *0.025f, this.y+height /2 -(icon.getHeight()*0.5f), normalPaint);
			// Label and description start 1.25 icon widths from the left edge, clear of the icon
			// drawn at 2.5 % of the width.
			c.drawText(label, this.x+icon.getWidth() *1.25f, this.y+height *0.3f, textPaint);
			c.drawText(wrappedLines[0], this.x+icon.getWidth() *1.25f, this.y+height *0.475f, smallTextPaint);
			c.drawText(wrappedLines[1], this.x+icon.getWidth() *1.25f, this.y+height *0.475f +lineHeight, smallTextPaint);
			c.drawText(wrappedLines[2], this.x+icon.getWidth() *1.25f, this.y+height *0.475f +lineHeight*2, smallTextPaint);

			// The outline is drawn last so that it lies over the background and the contents.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
				c.drawRoundRect( this.x, this.y, this.x +width, this.y +height, 20f, 20f, strokePaint );
			else
				c.drawRect( this.x, this.y, this.x +width, this.y +height, strokePaint );
		}
	}

	// Splits the description word by word into three lines that fit the element width
	public void wrapDescription() {
		// Lines are limited to 65 % of the level element width, so a 400 px element allows lines
		// narrower than 260 px.
		int maxWidth = (int) (activity.getResources().getDimension(R.dimen.levelelement_width) * 0.65f);
		
		wrappedLines = new String[3];
		String line = new String();
		String word = new String();
		int currentWidth=0, charCounter=0, lineCounter=0;
		boolean lastWrapped = false;
		
		// Runs exactly three times; description text left over after the third line is not stored.
		while( lineCounter < wrappedLines.length )
		{
			// A word that did not fit on the previous line starts this one.
			if( lastWrapped ) {
				line = word;
			} else {
				line = new String();
			}
			
			currentWidth = 0;
			// Each pass reads one word, up to the next space or the end of the description.
			while( currentWidth < maxWidth && charCounter < description.length() )
			{					
				if( lastWrapped ) {
					line = word;
				}
				word = new String();
				
				while( charCounter < description.length() && description.charAt(charCounter) != ' ' )
				{
					word += description.charAt(charCounter);
					charCounter ++;
				}
							
				// The fit test measures the current line with the word appended directly; when it
				// passes, the word is added with a space if the line is not empty.
				if( smallTextPaint.measureText(line +word) < maxWidth )
				{
					line += (!line.isEmpty() ? ' ' : "") +word;
					currentWidth = (int) smallTextPaint.measureText(line);
					
					// Steps over the space that ended the word.
					charCounter ++;
					lastWrapped = false;
				} else {
					// The overflowing word stays in word for the next line, and charCounter stays
					// after it so that it is not read again.
					lastWrapped = true;
					break;
				}
			}
			
			wrappedLines[lineCounter] = line;
			lineCounter ++;
		}
	}
	
	public void markUnlocked()
	{
		// Clearing unlockable hides the price and switches the unselected background to
		// highlightPaint on the next draw.
		unlockable = false;
		state = 1;
	}
	
	public void showInsufficientBalanceDialog(){
		final Dialog dialog = new Dialog( activity );
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.errordialog);
        // The transparent window background lets only the layout's own content show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView txtTitle = (TextView) dialog.findViewById( R.id.dialogheader );
		txtTitle.setTypeface( activity.gameTypeface );
		// Shortfall shown to the player: a cost of 50 with 30 coins gives 20.
		int diff = Integer.parseInt(costText) - activity.gameData.coins ;
		txtTitle.setText( activity.getResources().getString( R.string.extraunlockdialoginsufficientbalanceheader ) );
		
		TextView txtMessage = (TextView) dialog.findViewById( R.id.dialogmessage );
		txtMessage.setTypeface( activity.gameTypeface );
		txtMessage.setText( activity.getResources().getString( R.string.extraunlockdialoginsufficientbalance1 ) +diff +activity.getResources().getString( R.string.extraunlockdialoginsufficientbalance2 ) );
				
		Button dialogButton = (Button) dialog.findViewById( R.id.dialogbuttonyes );
		dialogButton.setOnClickListener( new MenuDialogClickListener( this, dialog ) );
		
		dialog.show();
	}
	
	public void showUnlockDialog()
	{
		final Dialog dialog = new Dialog( activity );
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView txtTitle = (TextView) dialog.findViewById( R.id.dialogheader );
		txtTitle.setTypeface( activity.gameTypeface );
		txtTitle.setText( activity.getResources().getString( R.string.extraunlockdialogheader ) +label +"?" );
		
		TextView txtMessage = (TextView) dialog.findViewById( R.id.dialogmessage );
		txtMessage.setTypeface( activity.gameTypeface );
		txtMessage.setText( activity.getResources().getString( R.string.extraunlockdialogmessage1 ) +label +activity.getResources().getString( R.string.extraunlockdialogmessage2 ) +costText +activity.getResources().getString( R.string.extraunlockdialogmessage3 ) );
		
		// No goes to CloseDialogListener and Yes to PurchaseListener; both receive this button and
		// the dialog.
		Button dialogButton = (Button) dialog.findViewById( R.id.dialogbuttonno );
		dialogButton.setTypeface( activity.gameTypeface );
		dialogButton.setOnClickListener( new CloseDialogListener( this, dialog ) );
		
		dialogButton = (Button) dialog.findViewById( R.id.dialogbuttonyes );
		dialogButton.setTypeface( activity.gameTypeface );
		dialogButton.setOnClickListener( new PurchaseListener( this, dialog ) );
		
		dialog.show();
	}
	
	public void showErrorDialog()
	{
		final Dialog dialog = new Dialog( activity );
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.errordialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView txtTitle = (TextView) dialog.findViewById( R.id.dialogheader );
		txtTitle.setTypeface( activity.gameTypeface );
		txtTitle.setText( activity.getResources().getString( R.string.extraunlockdialogheader ) +label );
		
		TextView txtMessage = (TextView) dialog.findViewById( R.id.dialogmessage );
		txtMessage.setTypeface( activity.gameTypeface );
		// The passive flag picks the message: the active pair of strings when false, the passive
		// pair when true, each with the label between them.
		txtMessage.setText( !this.passive ? (activity.getResources().getString( R.string.extraunlockdialogsuccessactive1 ) +label +activity.getResources().getString( R.string.extraunlockdialogsuccessactive2 )) : (activity.getResources().getString( R.string.extraunlockdialogsuccesspassive1 ) +label +activity.getResources().getString( R.string.extraunlockdialogsuccesspassive2 )) );
				
		Button dialogButton = (Button) dialog.findViewById( R.id.dialogbuttonyes );
		dialogButton.setTypeface( activity.gameTypeface );
		dialogButton.setOnClickListener( new DismissListener( this, dialog ) );
		
		dialog.show();
	}
	
	public void confirmUnlock()
	{
		// Records the extra in gameData by index and label, then updates this card's own flags.
		activity.gameData.addExtra(index, label);
		markUnlocked();
	}
}
