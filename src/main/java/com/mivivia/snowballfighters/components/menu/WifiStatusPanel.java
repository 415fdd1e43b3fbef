/*
 * Keeps up to three device slots, filling and freeing them as device messages are added and
 * removed. The activeCount field counts the occupied slots, and showIcon switches back to the wifi
 * icon once that count reaches zero. A touch is handled in two steps: handlePress selects the slot
 * under the finger, then handleTouch activates the slot under the release point and deselects all
 * three.
 */
package com.mivivia.snowballfighters.components.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

/**
 * Menu panel that shows a wifi icon until a device message arrives, then up to three device slots
 * instead; the search indicator and both text lines are drawn in either state.
 */
public class WifiStatusPanel {
	Bitmap wifiIcon;
	Paint textPaint;
	LoadingAnimation searchIndicator;
	String firstLine;
	String secondLine;
	int originX, originY;
	int textX, textY, secondTextY;
	/**
	 * Number of slots whose selectable flag is set; addMessage raises it and removeMessage lowers
	 * it.
	 */
	int activeCount;
	boolean showIcon;
	
	public DeviceButton firstSlot;
	public DeviceButton secondSlot;
	public DeviceButton thirdSlot;
	
	FullscreenActivity activity;
	
	public WifiStatusPanel(FullscreenActivity activity, int originX, int originY) {
		this.activity = activity;
		this.activeCount = 0;
		
		wifiIcon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.wificonnect);
		
		this.originX = originX;
		this.originY = originY;
		
		// Text sits just right of the icon's left edge and below the icon. For example, an icon of
		// 100×80 at origin (200,300) gives textX 205 and textY 408.
		textX = (int)(this.originX+0.05f*wifiIcon.getWidth());
		textY = (int)(this.originY+1.35f*wifiIcon.getHeight());
		// The second line sits one small-text size below the first.
		secondTextY = textY+this.activity.getResources().getDimensionPixelSize(R.dimen.smalltext);

		
		// The search indicator is placed slightly left of the icon and just below its bottom edge.
		searchIndicator = new LoadingAnimation(activity,
												(int)(this.originX-wifiIcon.getWidth()*0.15f), 
												(int)(this.originY+1.1f*wifiIcon.getHeight()));
		
		firstLine = this.activity.getString(R.string.wifi_searching_other_device1);
		secondLine = this.activity.getString(R.string.wifi_searching_other_device2);
		
		textPaint = new Paint();
		textPaint.setTextSize(this.activity.getResources().getDimensionPixelSize(R.dimen.smalltext));
		textPaint.setTypeface(this.activity.gameTypeface);
		
		this.showIcon = true;
		
		// The three slots sit in one row, raised half an icon height above the origin. The first
		// and third slots are offset by 1.05 level-element widths on either side of originX, and
		// they carry indices 0, 1 and 2.
		firstSlot = new DeviceButton(this.activity,
									(int)(this.originX-1.05f*this.activity.getResources().getDimension(R.dimen.levelelement_width)),
									(int)(this.originY - 0.5f*wifiIcon.getHeight()),
									"",
									"",
									0);
		
		secondSlot = new DeviceButton(this.activity,
									this.originX,
									(int)(this.originY - 0.5f*wifiIcon.getHeight()),
									"",
									"",
									1);
		
		thirdSlot = new DeviceButton(this.activity,
									(int)(this.originX+1.05f*this.activity.getResources().getDimension(R.dimen.levelelement_width)),
									(int)(this.originY - 0.5f*wifiIcon.getHeight()),
									"",
									"",
									2);		
	}
	
	public void resetSlots() {
		this.firstSlot.deselect();
		this.secondSlot.deselect();
		this.thirdSlot.deselect();
	}

	public void draw(Canvas canvas) {
		if (this.showIcon) {
			canvas.drawBitmap(this.wifiIcon, this.originX, this.originY, null);
		}
		else {
			this.firstSlot.draw(canvas);
			this.secondSlot.draw(canvas);
			this.thirdSlot.draw(canvas);
		}
		this.searchIndicator.draw(canvas);
		canvas.drawText(this.firstLine, this.textX, this.textY, textPaint);
		canvas.drawText(this.secondLine, this.textX, this.secondTextY, textPaint);
	}

	/**
	 * Because of the else-if chain, at most one slot is activated. All three slots are then
	 * deselected either way, which clears any highlight set by handlePress.
	 */
	public void handleTouch(MotionEvent event) {
		if(this.firstSlot.contains((int)event.getX(), (int)event.getY())) {
			this.firstSlot.activate();
		}
		else if(this.secondSlot.contains((int)event.getX(), (int)event.getY())) {
			this.secondSlot.activate();
		}
		else if(this.thirdSlot.contains((int)event.getX(), (int)event.getY())) {
			this.thirdSlot.activate();
		}
		
		this.firstSlot.deselect();
		this.secondSlot.deselect();
		this.thirdSlot.deselect();
	}
	
	/**
	 * A slot is freed only if it is selectable and its levelId equals deviceName, a colon and
	 * levelName. Every matching slot is freed and counted down, and clearing selectable lets
	 * addMessage reuse the slot.
	 */
	public void removeMessage(String deviceName, String levelName) {
		
		if ((this.thirdSlot.selectable) && (this.thirdSlot.levelId.equals(deviceName+":"+levelName))) {
			this.thirdSlot.selectable = false;
			this.activeCount--;
		}
		if ((this.secondSlot.selectable) && (this.secondSlot.levelId.equals(deviceName+":"+levelName))) {
			this.secondSlot.selectable = false;
			this.activeCount--;
		}
		if ((this.firstSlot.selectable) && (this.firstSlot.levelId.equals(deviceName+":"+levelName))) {
			this.firstSlot.selectable = false; 
			this.activeCount--;
		}
		
		// The icon returns only when no occupied slot remains.
		if (this.activeCount == 0) {
			this.showIcon = true;
		}
	}
	
	/**
	 * Fills the first slot that is not selectable, checking in order first, second, third. When
	 * all three are occupied, the message is not stored.
	 */
	public void addMessage(String deviceName, String levelName, int deviceIndex) {
		if (!this.firstSlot.selectable) {
			this.firstSlot.label = deviceName;
			this.firstSlot.levelId = levelName;
			this.firstSlot.levelName = levelName;
			// Names longer than 20 characters are shown cut to 20 characters plus "...", so a
			// 25-character name shows as 23 characters. The levelId field keeps the full name.
			if (this.firstSlot.levelId.length() > 20) {
				this.firstSlot.levelName = this.firstSlot.levelName.substring(0,20)+"...";
			}
			this.firstSlot.deviceIndex = deviceIndex;
			this.firstSlot.selectable = true;
			this.activeCount++;
		}
		else if (!this.secondSlot.selectable) {
			this.secondSlot.label = deviceName;
			this.secondSlot.levelId = levelName;
			this.secondSlot.levelName = levelName;
			if (this.secondSlot.levelId.length() > 20) {
				this.secondSlot.levelName = this.secondSlot.levelName.substring(0,20)+"...";
			}
			this.secondSlot.deviceIndex = deviceIndex;
			this.secondSlot.selectable = true;
			this.activeCount++;
		}
		else if (!this.thirdSlot.selectable) {
			this.thirdSlot.label = deviceName;
			this.thirdSlot.levelId = levelName;
			this.thirdSlot.levelName = levelName;
			if (this.thirdSlot.levelId.length() > 20) {
				this.thirdSlot.levelName = this.thirdSlot.levelName.substring(0,20)+"...";
			}
			this.thirdSlot.deviceIndex = deviceIndex;
			this.thirdSlot.selectable = true;
			this.activeCount++;
		}
		// The panel switches to the slots even when every slot was already taken.
		this.showIcon = false;
	}
	
	/**
	 * Tests only the three slot areas, not the icon, the search indicator or the text.
	 */
	public boolean containsPoint(int x, int y) {
		return (this.firstSlot.contains(x,y) ||
				this.secondSlot.contains(x,y) ||
				this.thirdSlot.contains(x,y));
	}

	/**
	 * Marks the pressed slot as selected so it can be drawn highlighted until handleTouch
	 * deselects it.
	 */
	public void handlePress(MotionEvent event) {
		if(this.firstSlot.contains((int)event.getX(), (int)event.getY())) {
			this.firstSlot.select();
		}
		else if(this.secondSlot.contains((int)event.getX(), (int)event.getY())) {
			this.secondSlot.select();
		}
		else if(this.thirdSlot.contains((int)event.getX(), (int)event.getY())) {
			this.thirdSlot.select();
		}
	}
}
