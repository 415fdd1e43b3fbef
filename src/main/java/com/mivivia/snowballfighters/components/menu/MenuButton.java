package com.mivivia.snowballfighters.components.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

/**
 * Button creates a bitmap button of the specified type. A button is
 * observable and triggers notifications on touch events on it. Supports
 * toggle state and adds buttons image for the toggled state correspondingly 
 * to each default type.
 */
public class MenuButton {
		
	/** Reference to the game views parent activity **/
	FullscreenActivity activity;
	/** X - origin of the button **/
	int x;
	/** Y - origin of the button **/
	int y;
	/** Button bitmap **/
	Bitmap toggledBitmap;
	/** Button bitmap **/
	Bitmap normalBitmap;
	/** Button bitmap **/
	Bitmap pressedBitmap;
	/** Button bitmap **/
	Bitmap togglePressedBitmap;
	/** Click dispatcher **/
	ClickAction clickListener = null;
	/** Flag used to hide the button when it is not available in a particular view **/
	boolean visible;
	/** Flag indicating toggle state **/
	boolean toggled;
	/** Flag indicating the button was pressed **/
	boolean pressed;
	/** Defines the button type **/
	public static enum ButtonType {VIBRATE, MUSIC, SOUND, MORE, PAUSE, EXIT, GO, BACK, LEADERBOARD, ACHIEVEMENTS, BUYCOINS};
	/** Button type this object contains code behaviour for **/
	ButtonType type;
	/** Bounding area used for touch detection **/
	Rect bounds;
	
	/**
	 * Creates a toggle button of the specified button type.
	 * @param type the button type
	 */
	public MenuButton(int x, int y, ButtonType type, FullscreenActivity activity, boolean toggled) {
		
		// Delegates all loading, then overrides the default toggled state of false.
		this(x, y, type, activity);
		this.toggled = toggled;
	}
	
	/**
	 * Creates a non-toggle button of the specified type.
	 * @param x the bitmaps x-origin
	 * @param y the bitmaps y-origin
	 * @param type the button type
	 * @param activity game activity reference
	 */
	public MenuButton(int x, int y, ButtonType type, FullscreenActivity activity) {
		
		this.activity = activity;
		this.visible = true;
		this.type = type;
		this.x = x;
		this.y = y;
		this.pressed = false;
		
		/* Scale bitmaps dependent on their button type */
		int topSize = (int)activity.getResources().getDimension(R.dimen.topnavigation_buttons);
		int bottomSize = (int)activity.getResources().getDimension(R.dimen.bottomnavigation_buttons);
		// Only VIBRATE, SOUND and MUSIC load toggle images. Other types leave them null, so draw
		// falls back to the normal and pressed images.
		switch(this.type) {
		
		case BACK:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttoback), topSize, topSize, true);
			this.pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttoback_pressed), topSize, topSize, true);
			break;
		case GO:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttonforward), bottomSize, bottomSize, true);
			this.pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), 
					  R.drawable.buttonforward_pressed), bottomSize, bottomSize, true);
			break;
		case LEADERBOARD:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.leaderboard), topSize, topSize, true);
			this.pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.leaderboard_pressed), topSize, topSize, true);
			break;
		case ACHIEVEMENTS:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.achievments), topSize, topSize, true);
			this.pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.achievments_pressed), topSize, topSize, true);
			break;
		case VIBRATE:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttonvibrate), topSize, topSize, true);
			this.pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttonvibrate_pressed), topSize, topSize, true);
			this.toggledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttonvibrateoff), topSize, topSize, true);
			this.togglePressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttonvibrateoff_pressed), topSize, topSize, true);
			break;
		case SOUND:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), 
					  R.drawable.soundon), topSize, topSize, true);
			this.toggledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.soundoff), topSize, topSize, true);
			this.pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.soundon_pressed), topSize, topSize, true);
			this.togglePressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.soundoff_pressed), topSize, topSize, true);
			break;
		case MUSIC:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttonmusic), topSize, topSize, true);
			this.toggledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttonmusicoff), topSize, topSize, true);
			this.pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttonmusic_pressed), topSize, topSize, true);
			this.togglePressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttonmusicoff_pressed), topSize, topSize, true);
			break;
		case PAUSE:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.pause), topSize, topSize, true);
			this.pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.pause_pressed), topSize, topSize, true);
			break;
		case EXIT:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.exit), topSize, topSize, true);
			this.pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.exit_pressed), topSize, topSize, true);
			break;
		case MORE:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), 
					  R.drawable.buttonmore), topSize, topSize, true);
			this.pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), 
					  R.drawable.buttonmore_pressed), topSize, topSize, true);
			break;
		case BUYCOINS:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.inapp), topSize, topSize, true);
			this.pressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.inapp_pressed), topSize, topSize, true);
			break;
		// Every current enum value has a case, so this is only reached by a new type. It sets no
		// pressedBitmap.
		default:
			this.normalBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
					  R.drawable.buttonforward), topSize, topSize, true);
			break;
		}
		
		// Touch bounds take the scaled normal bitmap's size, so all images of one type must share
		// that size.
		this.bounds = new Rect(this.x, this.y, this.x + this.normalBitmap.getWidth(),
							   this.y + this.normalBitmap.getHeight());
	}
	
	/**
	 * Button click hook. Notifies observers of the click event.
	 */
	public void click() {

		// The click sound plays even when no listener is set.
		this.activity.playSound(0);
		if(this.clickListener != null) {
			
			// toggled flips only when a listener exists and only after it runs, so the listener
			// sees the state from before the click.
			this.clickListener.onClick();
			
			/* Toggle if applicable */
			this.toggled = !this.toggled;
		}
	}
	
	/**
	 * Draws the buttons bitmap on given canvas object.
	 * @param c the canvas to draw on
	 */
	public void draw(Canvas c) {
		
		if(this.visible) {
		
			Bitmap bm = null;
			// toggled true draws the normal images. toggled false draws the toggle images where a
			// type has them. A button created with toggled true therefore starts on its normal
			// image.
			if(this.toggled) {
				
				if(!this.pressed)
					bm = this.normalBitmap;
				else
					bm = this.pressedBitmap;
			}
			else {
				
				if(this.toggledBitmap != null) {
					
					if(this.pressed)
						bm = this.togglePressedBitmap;
					else 
						bm = this.toggledBitmap;
				}
				else if(!this.pressed)
					bm = this.normalBitmap;
				else
					bm = this.pressedBitmap;
			}
			
			c.drawBitmap(bm, this.x, this.y, null);
		}
	}
	
	/**
	 * Adds an observer to the clicks on this button.
	 */
	public void setClickListener(ClickAction clickListener) {
		
		this.clickListener = clickListener;
	}
	
	/**
	 * Bounds hittest
	 */
	public boolean hitTest(int clickX, int clickY) {
		
		// Tests the point as a 1x1 rectangle, so it matches from left/top up to, but not
		// including, right/bottom.
		return this.bounds.intersects(clickX, clickY, clickX + 1, clickY + 1);
	}
	
	/**
	 * Triggers pressed button state
	 */
	public void press() {
		
		// Press only changes the drawn image; click is triggered separately on touch up.
		this.pressed = true;
	}
	
	/**
	 * Triggers released button state
	 */
	public void release() {
		
		this.pressed = false;
	}
	
	/**
	 * Hides the button from showing up in a different view than it was designed for.
	 */
	public void hide() {
		
		// Hiding only stops drawing; hitTest still uses the bounds.
		this.visible = false;
	}
}
