/*
 * Square top-bar button whose look follows a sign-in state: a login icon when signed out, a
 * loading animation while waiting, and a sign-out icon with a "logged in as" line and the user's
 * name when signed in. Clicks go through performClick to a SignInButtonClick, which reads state
 * and moves it on; setState changes what the next draw shows.
 */
package com.mivivia.snowballfighters.components.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

class SignInButton
{
	FullscreenActivity activity;
	
	Bitmap loginBitmap;
	Bitmap signOutBitmap;
	/**
	 * Edge length of both icons and of the hit area, taken from the topnavigation_buttons
	 * dimension.
	 */
	int buttonSize;
	LoadingAnimation loadingAnimation;
	int originX;
	int originY;
	// 0: signed out, 1: waiting, 2: signed in
	int state;
	ClickAction clickHandler;
	/**
	 * Hit area of the icon only; the text drawn to its left does not take clicks.
	 */
	Rect bounds;
	
	boolean pressed;
	
	String loggedInText;
	String userName;
	
	int textX;
	int textBaselineY;
	int nameY;
	Paint textPaint;
	
	public SignInButton(FullscreenActivity activity, int x, int y, int state, String userName)
	{
		this.activity = activity;
		this.loggedInText = this.activity.getResources().getString(R.string.gplay_loggedinas);
		this.pressed = false;
		
		this.buttonSize = (int) this.activity.getResources().getDimension(R.dimen.topnavigation_buttons);
		this.loginBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.playgameslogin) , this.buttonSize, this.buttonSize, true);
		this.signOutBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.signout) , this.buttonSize, this.buttonSize, true);
		
		this.bounds = new Rect(x, y, x + this.buttonSize, y + this.buttonSize);
		
		// The loading animation is centred in the button square.
		this.loadingAnimation = new LoadingAnimation(activity, x + (this.buttonSize / 2), y + (this.buttonSize / 2));
				
		this.originX = x;
		this.originY = y;
		
		this.state = state;
		this.userName = userName;
		
		this.textPaint = new Paint();
		// Right alignment makes textX the end of each line, so the text sits to the left of the
		// icon.
		this.textPaint.setTextAlign(Paint.Align.RIGHT);
		this.textPaint.setTextSize(this.activity.getResources().getDimension(R.dimen.menubuttons_textsize_small));
		this.textPaint.setTypeface(this.activity.gameTypeface);
		
		this.clickHandler = new SignInButtonClick(this);
		
		// The name line ends at 90% of the icon height and the caption sits 1.2 text sizes above
		// it; with a 96-pixel icon and 30-pixel text, nameY is originY + 86 and textBaselineY is
		// originY + 50. textX is 5 pixels left of the icon.
		this.textBaselineY = (int) (this.originY + (this.signOutBitmap.getHeight() * 0.9f) - (this.textPaint.getTextSize() * 1.2f));
		this.nameY = (int) (this.originY + (this.signOutBitmap.getHeight() * 0.9f));
		this.textX = (this.originX - 5);
	}
	
	public void performClick()
	{
		// With no handler the click does nothing.
		if(this.clickHandler != null) this.clickHandler.onClick();
	}
	
	public void setState(int state, String userName)
	{
		this.state = state;
		this.userName = userName;
	}
	
	public void draw(Canvas canvas)
	{		
		// Only state decides what is drawn; pressed is not read here. Any state other than 0 or 2
		// shows the loading animation.
		if(this.state == 2)
		{
			canvas.drawBitmap(this.signOutBitmap, originX, originY, null);
			
			canvas.drawText(this.loggedInText, textX, textBaselineY, textPaint);
			canvas.drawText(this.userName, textX, nameY, textPaint);
		}
		else if(this.state == 0)
			canvas.drawBitmap(this.loginBitmap, originX, originY, null);
		else
			this.loadingAnimation.draw(canvas);
	}
	
	public boolean contains(int x, int y)
	{
		// Point test with the left and top edges inclusive and the right and bottom edges
		// exclusive.
		return this.bounds.intersects(x, y, x + 1, y + 1);
	}
	
	public void press()
	{
		this.pressed = true;
	}
	
	public void release()
	{
		this.pressed = false;
	}
}
