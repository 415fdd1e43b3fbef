/*
 * Draws a bitmap menu button with a centred, shadowed label and runs an attached ClickAction when
 * clicked. Callers hit-test with contains, then call press, release or click. The pressed flag
 * picks which of the two cached bitmaps draw uses.
 */
package com.mivivia.snowballfighters.components.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.snowball.extras.SpriteCache;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

public class LabelButton {
	
	boolean pressed;
	Bitmap normalBitmap;
	Bitmap pressedBitmap;
	FullscreenActivity activity;
	
	Paint textPaint;
	Rect bounds;
	int x;
	int y;
	int textX;
	int textY;
	int width;
	int height;
	
	String label;
	
	ClickAction listener = null;
	
	public LabelButton( String label, int x, int y, FullscreenActivity activity )
	{
		pressed = false;
		
		this.activity = activity;
		this.label = label;
		this.x = x;
		this.y = y;
		
		normalBitmap = SpriteCache.menuButtonScaled;
		pressedBitmap = SpriteCache.menuButtonPressed;
		
		textPaint = new Paint();
		textPaint.setAlpha( 255 );
		textPaint.setColor( 0xFFFFFFFF );
		textPaint.setTypeface( activity.gameTypeface );
		textPaint.setTextAlign( Paint.Align.CENTER );
		textPaint.setTextSize( activity.getResources().getDimension(R.dimen.menubuttonfontsize) );
		textPaint.setShadowLayer( 0.5f, 1.5f, 1.5f, Color.BLACK );
		
		// Size and hit area come from the normal bitmap.
		width = normalBitmap.getWidth();
		height = normalBitmap.getHeight();
		
		bounds = new Rect( this.x, this.y, this.x +width, this.y + height );
		
		textX = (int)(this.x +width *0.5f);
		// The baseline sits a quarter of the font size below the vertical centre: y 100, height 80
		// and font 40 give 140 + 10 = 150.
		textY = (int)((int)(this.y +height *0.5f) + (int)activity.getResources().getDimension(R.dimen.menubuttonfontsize) *0.25f);
	}
	
	public void setListener( ClickAction listener )
	{
		this.listener = listener;
	}
	
	public boolean contains( int tx, int ty )
	{
		// Tests a 1×1 rectangle at the touch point; Rect.intersects uses strict comparisons, so a
		// touch exactly on the right or bottom edge misses.
		return bounds.intersects(tx, ty, tx+1,ty+1);
	}
	
	public void press()
	{
		pressed = true;
	}
	
	public void release()
	{
		if( pressed )
			pressed = false;
	}
	
	public void click()
	{
		// The sound plays on every click, but pressed is reset only when a listener is set.
		this.activity.playSound( 0 );
		
		if( listener != null )
		{
			pressed = false;
			listener.onClick();
		}
	}
	
	public void draw( Canvas c )
	{
		c.drawBitmap( pressed ? pressedBitmap : normalBitmap, x, y, null );
		c.drawText( label, textX, textY, textPaint );
	}
}
