/*
 * Menu entry for one found network device, sized from the level-element dimensions, that connects
 * to that device by its slot index when clicked.
 */
package com.mivivia.snowballfighters.components.menu;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.snowball.extras.SpriteCache;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

/**
 * A device slot. The constructor sets selectable false, and while it stays false draw outputs
 * nothing.
 */
public class DeviceButton extends MenuEntry {

	String levelName;
	public String levelId;
	int deviceIndex;
	
	public DeviceButton( FullscreenActivity activity, int x, int y, String name, String levelId, int deviceIndex )
	{
		super( activity, x, y, name, SpriteCache.deviceIcon );
		
		width = (int) activity.getResources().getDimension(R.dimen.levelelement_width);
		// The height is 70 % of a level element, so 100 px becomes 70 px.
		height = (int) (activity.getResources().getDimension(R.dimen.levelelement_height) *0.7f);
		this.levelId = levelId;
		
		selectable = false;
		
		this.deviceIndex = deviceIndex;
		listener = new OptionClickAction(this, name);
		
		textPaint.setTextSize( activity.getResources().getDimension(R.dimen.menubuttons_textsize_small) );
		smallTextPaint.setTextSize( activity.getResources().getDimension(R.dimen.menubuttons_textsize_tiny) );
			
		// The hit rectangle is built after width and height have been replaced.
		bounds = new Rect( this.x, this.y, this.x +width, this.y +height );
	}
	
	@Override
	public void draw( Canvas c )
	{
		if( selectable )
		{
			super.draw(c);
			
			// This text starts one icon width plus 7 % of the button width from the left edge.
			c.drawText( levelName, this.x +width *0.07f +icon.getWidth(), this.y +height *0.4f +smallTextPaint.getTextSize() *1.5f, smallTextPaint );
		}
	}
}
