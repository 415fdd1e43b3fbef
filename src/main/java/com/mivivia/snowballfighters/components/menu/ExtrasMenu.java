/*
 * Builds and runs a paged grid menu of purchasable extras, with the player's coin total, page
 * dots, left and right arrows and a figure chooser overlay. The constructor creates thirteen
 * ExtraUnlockButton entries keyed 0 to 12. It lays them out four to a page in a 2x2 grid that
 * every page shares, and marks only the first four selectable. setPage switches which group of
 * four accepts touches, and selectedIndex picks the highlighted dot. onPress selects, and
 * onRelease activates and then clears all pressed states; while figureChooser is visible it
 * receives every touch instead.
 */
package com.mivivia.snowballfighters.components.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;

import app.snowball.extras.SpriteCache;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

public class ExtrasMenu {

	/**
	 * Supplies resources, the typeface, and gameData for the coin count and extra state.
	 */
	FullscreenActivity activity;
	
	Paint textPaint, dotPaint, activeDotPaint;
	Bitmap coinIcon;
	/**
	 * Distance from the canvas's right edge to the coin icon's left edge.
	 */
	int coinIconOffset;
	/**
	 * One-based page number, read by draw's dot switch for values 1 to 3.
	 */
	int selectedIndex;
	int dotRadius;
	/**
	 * Whole grid area, used by contains to filter touches before individual items are tested.
	 */
	Rect bounds;
	ClickableSprite prevButton, nextButton;
	/**
	 * Keyed by extra index 0 to 12; loops walk it by position with keyAt, and SparseArray keeps
	 * keys sorted, so position order is index order.
	 */
	SparseArray<ExtraUnlockButton> items;
	/**
	 * Drawn last and given every touch while visible.
	 */
	public FigureBox figureChooser;
	
	/**
	 * itemWidth and itemHeight are the whole grid's size, 2.2 times one element's size, not one
	 * button's.
	 */
	int left, top, itemWidth, itemHeight;
	
	public ExtrasMenu(FullscreenActivity activity, int left, int top, String title) {
		this.activity = activity;
		this.left = left;
		this.top = top;
		// Page 1 matches the layout loop below, which leaves only items 0 to 3 selectable, and the
		// hidden prev arrow.
		selectedIndex = 1;
		
		// 2.2 element widths fits two columns placed 1.1 widths apart: 1.1w + w = 2.1w.
		itemWidth = (int) (activity.getResources().getDimension(R.dimen.levelelement_width) * 2.2f);
		itemHeight = (int) (activity.getResources().getDimension(R.dimen.levelelement_height) * 2.2f);
		
		//Paints
		dotPaint = new Paint();
		dotPaint.setColor(Color.LTGRAY);
		
		activeDotPaint = new Paint();
		activeDotPaint.setColor(Color.GRAY);
		
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.menubuttons_textsize));
		textPaint.setTypeface(activity.gameTypeface);
		// Right alignment lets draw anchor the coin count at its right end, just left of the icon.
		textPaint.setTextAlign(Align.RIGHT);

		int width = left + itemWidth, height = top + itemHeight;
		
		bounds = new Rect(left, top, width, height);
		
		Bitmap right = SpriteCache.arrowRight;
		Bitmap left2 = SpriteCache.arrowLeft;
		
		// Both arrows use the left arrow's size; the next arrow starts 0.2 arrow widths past the
		// grid's right edge, and both are centred vertically on the grid.
		int nextX = (int) (left + itemWidth + (left2.getWidth() * 0.2f));
		int nextY = (top + (itemHeight / 2)) - (left2.getHeight() / 2);
		nextButton = new ClickableSprite(right, nextX, nextY);
		
		// The prev arrow's right edge lands 0.2 arrow widths left of the grid: left - 1.2w + w =
		// left - 0.2w.
		int prevX = (int) (left - ( 1.2f * left2.getWidth()));
		int prevY = (top + (itemHeight / 2)) - (left2.getHeight() / 2);
		prevButton = new ClickableSprite(left2, prevX, prevY);
		// Hidden on the first page, since there is no earlier page to go to.
		prevButton.visible = false;
		
		// performClick in onRelease runs these actions; each receives this menu.
		nextButton.setAction(new IncrementAction(this));
		prevButton.setAction(new DecrementAction(this));
		
		dotRadius = (int) activity.getResources().getDimension(R.dimen.bulletpoint_radius);
		
		coinIcon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.coins_small), 
				(int)activity.getResources().getDimension(R.dimen.menu_highscore_coinicon), 
				(int) activity.getResources().getDimension(R.dimen.menu_highscore_coinicon), true);
		
		// The icon is scaled to d by d, so this is d + 2.8d = 3.8d; with d = 40 px the icon starts
		// 152 px from the right edge.
		coinIconOffset = (int) (activity.getResources().getDimension(R.dimen.menu_highscore_coinicon) + coinIcon.getWidth() * 2.8f);
		
		items = new SparseArray<ExtraUnlockButton>();
		
		// Each entry takes its index, title and description, a coin price, an icon, a flag that is
		// true when activeExtras has no entry for that index, and a per-item boolean; positions
		// start at 0 and are set by the layout loop.
		items.put(0, new ExtraUnlockButton(activity, 0, 0, 0, activity.getResources().getString(R.string.extratitle_colorize),
				activity.getResources().getString(R.string.extradesc_colorize), 25, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_colorize), activity.gameData.activeExtras.get(0) == null, true));

		items.put(1, new ExtraUnlockButton(activity, 0, 0, 1, activity.getResources().getString(R.string.extratitle_firerate),
				activity.getResources().getString(R.string.extradesc_firerate), 120, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_firerate), activity.gameData.activeExtras.get(1) == null, false));

		items.put(2, new ExtraUnlockButton(activity, 0, 0, 2, activity.getResources().getString(R.string.extratitle_powerball),
				activity.getResources().getString(R.string.extradesc_powerball), 90, BitmapFactory.decodeResource(activity.getResources(), R.drawable.powerball), activity.gameData.activeExtras.get(2) == null, false));

		items.put(3, new ExtraUnlockButton(activity, 0, 0, 3, activity.getResources().getString(R.string.extratitle_icewall),
				activity.getResources().getString(R.string.extradesc_icewall), 150, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_icewall), activity.gameData.activeExtras.get(3) == null, false));

		items.put(4, new ExtraUnlockButton(activity, 0, 0, 4, activity.getResources().getString(R.string.extratitle_reinforcement),
				activity.getResources().getString(R.string.extradesc_reinforcement), 40, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_reinforce), activity.gameData.activeExtras.get(4) == null, false));

		items.put(5, new ExtraUnlockButton(activity, 0, 0, 5, activity.getResources().getString(R.string.extratitle_invincibility),
				activity.getResources().getString(R.string.extradesc_invincibility), 80, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_invincible), activity.gameData.activeExtras.get(5) == null, false));

		items.put(6, new ExtraUnlockButton(activity, 0, 0, 6, activity.getResources().getString(R.string.extratitle_gangoffour),
				activity.getResources().getString(R.string.extradesc_gangoffour), 250, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_gangoffour), activity.gameData.activeExtras.get(6) == null, true));

		items.put(7, new ExtraUnlockButton(activity, 0, 0, 7, activity.getResources().getString(R.string.extratitle_lifebonus),
				activity.getResources().getString(R.string.extradesc_lifebonus), 80, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_lifebonus), activity.gameData.activeExtras.get(7) == null, true));

		items.put(8, new ExtraUnlockButton(activity, 0, 0, 8, activity.getResources().getString(R.string.extratitle_slowmo),
				activity.getResources().getString(R.string.extradesc_slowmo), 90, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_slowmo), activity.gameData.activeExtras.get(8) == null, false));

		items.put(9, new ExtraUnlockButton(activity, 0, 0, 9, activity.getResources().getString(R.string.extratitle_phantom),
				activity.getResources().getString(R.string.extradesc_phantom), 180, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_phantom), activity.gameData.activeExtras.get(9) == null, false));

		items.put(10, new ExtraUnlockButton(activity, 0, 0, 10, activity.getResources().getString(R.string.extratitle_freeze),
				activity.getResources().getString(R.string.extradesc_freeze), 150, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_freeze), activity.gameData.activeExtras.get(10) == null, false));

		items.put(11, new ExtraUnlockButton(activity, 0, 0, 11, activity.getResources().getString(R.string.extratitle_heal),
				activity.getResources().getString(R.string.extradesc_heal), 90, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_heal), activity.gameData.activeExtras.get(11) == null, false));

		// Index 12 reuses the heal title, description, price and icon, with the last flag true.
		items.put(12, new ExtraUnlockButton(activity, 0, 0, 12, activity.getResources().getString(R.string.extratitle_heal),
				activity.getResources().getString(R.string.extradesc_heal), 90, BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_heal), activity.gameData.activeExtras.get(12) == null,
				true));

		Rect itemBounds;
		for (int i = 0; i < items.size(); i++) {
			int key = items.keyAt(i);
			ExtraUnlockButton menuItem = items.get(key);
			
			// Position within a page picks the cell: 0 top-left, 1 top-right, 2 bottom-left, 3
			// bottom-right, so items 0, 4, 8 and 12 share the top-left cell.
			switch (i % 4) {
			case 0:
				menuItem.x = left;
				menuItem.y = top;
				// Bounds are rebuilt from the final position and the button's own size, so its hit
				// test follows the layout.
				itemBounds = new Rect(menuItem.x, menuItem.y, menuItem.x + menuItem.width, menuItem.y + menuItem.height);
				menuItem.bounds = itemBounds;
				break;
			case 1:
				// Columns and rows step by 1.1 element sizes, leaving a 0.1-element gap between
				// cells.
				menuItem.x = (int) (left + (activity.getResources().getDimensionPixelSize(R.dimen.levelelement_width) * 1.1f));
				menuItem.y = top;
				itemBounds = new Rect(menuItem.x, menuItem.y, menuItem.x + menuItem.width, menuItem.y + menuItem.height);
				menuItem.bounds = itemBounds;
				break;
			case 2:
				menuItem.x = left;
				menuItem.y = (int) (top + (activity.getResources().getDimensionPixelSize(R.dimen.levelelement_height) * 1.1f));
				itemBounds = new Rect(menuItem.x, menuItem.y, menuItem.x + menuItem.width, menuItem.y + menuItem.height);
				menuItem.bounds = itemBounds;
				break;
			case 3:
				menuItem.x = (int) (left + (activity.getResources().getDimensionPixelSize(R.dimen.levelelement_width) * 1.1f));
				menuItem.y = (int) (top + (activity.getResources().getDimensionPixelSize(R.dimen.levelelement_height) * 1.1f));
				itemBounds = new Rect(menuItem.x, menuItem.y, menuItem.x + menuItem.width, menuItem.y + menuItem.height);
				menuItem.bounds = itemBounds;
				
				break;
			}
			
			// Only indices 0 to 3 start selectable, matching page 1; setPage changes this later.
			if (i > 3) {
				menuItem.selectable = false;
			}
		}
		
		// Placed up and left of the grid by 15% of an extra element's width and 10% of its height.
		figureChooser = new FigureBox(0, activity, 
				(int) (left - activity.getResources().getDimension(R.dimen.extraelement_width) * 0.15), 
				(int) (top - activity.getResources().getDimension(R.dimen.extraelement_height) * 0.1), 
				activity.getResources().getString(R.string.lifebonus_choosefigure), activity.getResources().getString(R.string.configurationdialog_lifebonus));
	}
	
	/**
	 * Clears both arrows and every item's selection; onRelease calls it after each touch so no
	 * highlight outlives the finger.
	 */
	private void refreshAll() {
		nextButton.release();
		prevButton.release();
		for (int i = 0; i < items.size(); i++) {
			int key = items.keyAt(i);
			ExtraUnlockButton item = items.get(key);
			item.deselect();
		}
	}

	/**
	 * Page n makes positions 4(n-1) to 4n-1 selectable and all others not; setPage(2) enables
	 * items 4 to 7. It does not change selectedIndex or arrow visibility.
	 */
	public void setPage(int index) {
		for (int i = 0; i < items.size(); i++) {
			int key = items.keyAt(i);
			ExtraUnlockButton item = items.get(key);
			
			if (i < index * 4 && i >= (index - 1) * 4) {
				item.selectable = true;
			} else {
				item.selectable = false;
			}
		}
	}
	
	public void draw(Canvas canvas) {
		// The icon sits coinIconOffset from the right edge, lowered by a quarter of its height
		// plus half the text size.
		canvas.drawBitmap(coinIcon, canvas.getWidth() - coinIconOffset, 
				0 + coinIcon.getHeight() * 0.25f + textPaint.getTextSize() * 0.5f, null);
		// With right-aligned text, the count ends half an icon width left of the icon.
		canvas.drawText(String.valueOf(activity.gameData.coins), canvas.getWidth() - coinIconOffset - coinIcon.getWidth() * 0.5f, 
				coinIcon.getHeight() + textPaint.getTextSize() * 0.5f, textPaint);
		
		// Every item is drawn whatever the current page; whether a non-selectable item shows
		// depends on ExtraUnlockButton.
		for (int i = 0; i < items.size(); i++) {
			int key = items.keyAt(i);
			ExtraUnlockButton menuItem = items.get(key);
			menuItem.draw(canvas);
		}
		
		// Three light dots 4 radii apart, centred horizontally at 80% of the canvas height.
		canvas.drawCircle(canvas.getWidth() / 2 - (4 * dotRadius), canvas.getHeight() * 0.8f, dotRadius, dotPaint);
		canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() * 0.8f, dotRadius, dotPaint);
		canvas.drawCircle(canvas.getWidth() / 2 + (4 * dotRadius), canvas.getHeight() * 0.8f, dotRadius, dotPaint);
		
		int xOffset = 0;
		// Redraws the current page's dot in darker grey over its light one; a selectedIndex
		// outside 1 to 3 leaves all three light.
		switch (selectedIndex) {
		case 1:
			xOffset = -(4 * dotRadius);
			canvas.drawCircle(canvas.getWidth() / 2 + xOffset, canvas.getHeight() * 0.8f, dotRadius, activeDotPaint);
			break;
		case 2:
			xOffset = 0;
			canvas.drawCircle(canvas.getWidth() / 2 + xOffset, canvas.getHeight() * 0.8f, dotRadius, activeDotPaint);
			break;
		case 3:
			xOffset = 4 * dotRadius;
			canvas.drawCircle(canvas.getWidth() / 2 + xOffset, canvas.getHeight() * 0.8f, dotRadius, activeDotPaint);
			break;
		}
		
		prevButton.draw(canvas);
		nextButton.draw(canvas);
		
		// Drawn last so the chooser covers the grid and arrows when visible.
		figureChooser.draw(canvas);
	}

	public void onPress(MotionEvent e) {
		// While the chooser is open, touches never reach the arrows or items.
		if (figureChooser.visible) {
			figureChooser.onTouchDown((int)e.getX(), (int)e.getY());
		} else {
			if (nextButton.contains((int)e.getX(), (int)e.getY())) {
				nextButton.press();
				// Returning early keeps a press on an arrow from also selecting an item.
				return;
			}
			
			if (prevButton.contains((int)e.getX(), (int)e.getY())) {
				prevButton.press();
				return;
			}
			
			// The grid check skips the item loop for touches outside the menu area.
			if (this.contains((int)e.getX(), (int)e.getY())) {
				for (int i = 0; i < items.size(); i++) {
					int key = items.keyAt(i);
					ExtraUnlockButton menuItem = items.get(key);
					if (menuItem.selectable) {
						if (menuItem.contains((int)e.getX(), (int)e.getY())) {
							menuItem.select();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Hit tests repeat on release, independent of what was pressed, so the target is whatever lies
	 * under the finger when it lifts.
	 */
	public void onRelease(MotionEvent e) {
		if (figureChooser.visible) {
			figureChooser.onTouchUp((int)e.getX(), (int)e.getY());
		} else {
			if (nextButton.contains((int)e.getX(), (int)e.getY())) {
				nextButton.performClick();
			} else if (prevButton.contains((int)e.getX(), (int)e.getY())) {
				prevButton.performClick();
			} else if (this.contains((int)e.getX(), (int)e.getY())) {
				for (int i = 0; i < items.size(); i++) {
					int key = items.keyAt(i);
					ExtraUnlockButton menuItem = items.get(key);
					if (menuItem.selectable) {
						if (menuItem.contains((int)e.getX(), (int)e.getY())) {
							// Only a selectable item, one on the current page, can be activated.
							menuItem.activate();
						}
					}
				}
			}
		}
		// Runs after every release, including ones the chooser handled.
		refreshAll();
	}

	public boolean contains(int xx, int yy) {
		// Tests a 1x1 rect at the point, so a touch counts when left <= x < right and top <= y <
		// bottom.
		return bounds.intersects(xx, yy, xx + 1, yy + 1);
	}
	
}
