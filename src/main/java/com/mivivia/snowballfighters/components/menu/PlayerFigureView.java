/*
 * Draws one player's slot card in a menu: a box holding the figure in its colour, with either a
 * row of five hearts below it (screen mode 0) or a current-colour swatch plus four colour squares
 * under the card (mode 1). Colour and life come from the PlayerSlot passed in, and changes are put
 * back into activity.gameData. A colour change needs two calls: onPress on a square records it and
 * the type it maps to, and onRelease on the same square commits it through commitType, which also
 * asks the FigureBox to save. A press on the card itself sets pressed, and the next onRelease runs
 * the click handler.
 */
package com.mivivia.snowballfighters.components.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.widget.Toast;

import app.snowball.data.PlayerSlot;
import app.snowball.extras.SpriteCache;
import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

class PlayerFigureView
{
	/**
	 * Hit area of the card alone, fixed at construction from left, top, width and height; the
	 * colour squares below it are tested separately through slots.
	 */
	Rect bounds;
	
	Bitmap figureBitmap;
	Bitmap heartBitmap;
	/**
	 * Horizontal step between heart icons, 1.1 heart widths, so neighbouring hearts keep a small
	 * gap.
	 */
	int heartSpacing;
	/**
	 * Edge length of each colour square and of the current-colour swatch, 1.5 heart widths; it
	 * does not depend on the figure bitmap.
	 */
	int figureSize;
		
	int width;
	int height;
	
	/**
	 * Owning screen: its mode picks what draw shows and turns slot touches on, and it holds the
	 * configs and saves them.
	 */
	FigureBox screen;
	
	/**
	 * The four colour squares in a row below the card, hit-tested only in mode 1.
	 */
	Rect[] slots;
	
	boolean visible;
	int left;
	int top;
	/**
	 * Y of the heart row and of the current-colour swatch.
	 */
	int baseY;
	
	private Paint redPaint;
	private Paint bluePaint;
	private Paint blackPaint;
	private Paint greenPaint;
	private Paint pinkPaint;
	
	private Bitmap bonusBitmap;
	
	ClickAction clickHandler;
	/**
	 * Copy of the slot's life points taken once at construction; addLifeBonus and draw read and
	 * change figure.lifePoints instead.
	 */
	public int life;
	public int figureType;
	/**
	 * Type that the pending square press would commit, set by onPress through mapType.
	 */
	int nextType;
	/**
	 * Index 0 to 3 of the square last pressed, or -1 when no square press is pending; onRelease
	 * commits only when the release hits this same square.
	 */
	int selectedSlot;
	
	/**
	 * Set when a press lands on the card; it switches the box fill to pressedFillPaint and makes
	 * onRelease run the click handler.
	 */
	boolean pressed;
	/**
	 * When true in mode 1, draw also paints the four colour squares.
	 */
	boolean highlighted;
	
	FullscreenActivity activity;
	
	Paint fillPaint;
    private Paint pressedFillPaint;
	Paint strokePaint;
	
	/**
	 * Player slot shown here; its color is the figure type and its lifePoints drive the hearts.
	 */
	PlayerSlot figure;
	
	public PlayerFigureView(FigureBox screen, FullscreenActivity activity, int left, int top, PlayerSlot figure)
	{
		this.screen = screen;
		this.activity = activity;
		this.left = left;
		this.top = top;
		this.figure = figure;
		this.life = this.figure.lifePoints;
		this.nextType = 1;
		// Starting at -1 means no square press is pending, so no release can commit a colour
		// before a square has been pressed.
		this.selectedSlot = -1;
		this.highlighted = false;
		
		this.visible = true;
		
		// Must run before width, height and baseY are computed below, since all three scale the
		// figure bitmap's size.
		loadFigureBitmap(this.figure.color);
				
		this.pressed = false;
		
		// Initialize shape fill and stroke paints.
        pressedFillPaint = new Paint();
        pressedFillPaint.setStyle(Paint.Style.FILL);
        // The gradient spans one level-element height vertically and, with MIRROR tiling, reflects
        // back and forth over taller boxes.
        pressedFillPaint.setShader(new LinearGradient(0f, 0f, 0f, activity.getResources().getDimension(R.dimen.levelelement_height),
                                                      0x30FFE096, 0x30FFA800, Shader.TileMode.MIRROR));
		
        fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		// Same mirrored vertical gradient, over twice the figure height, used for the unpressed
		// box.
		fillPaint.setShader(new LinearGradient(0f, 0f, 0f, activity.getResources().getDimension(R.dimen.figureheight) * 2,
                                               0xCC8ECFE3, 0xEED6F7FF, Shader.TileMode.MIRROR));
		
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.LTGRAY);
		strokePaint.setStrokeWidth(8);
		
		// The card is larger than the figure to leave margins and room for the heart row; for a
		// 100-pixel figure it is 145 by 165.
		this.width = (int) (this.figureBitmap.getWidth() * 1.45f);
		this.height = (int) (this.figureBitmap.getHeight() * 1.65f);
		
		// determine original view bounds
		bounds = new Rect(left, top, left + width, top + height);
		
		this.heartBitmap = SpriteCache.heartBitmap;
		// With a 40-pixel heart, the spacing is 44 and each colour square is 60 pixels wide.
		this.heartSpacing = (int) (heartBitmap.getWidth() * 1.1f);
		this.figureSize = (int) (heartBitmap.getWidth() * 1.5f);
		// Heart positions 4 and 5 start as this empty-heart image and are covered by full hearts
		// as life points rise.
		this.bonusBitmap = FullscreenActivity.spriteCache.emptyHeart;
		
		// Hearts sit just below the figure, which is drawn from a tenth of the card height down;
		// for a 100-pixel figure baseY is top + 120, under the figure's bottom at about top + 116.
		this.baseY = (int) (top + this.figureBitmap.getHeight() * 1.2f);
		
		this.redPaint = new Paint();
		this.redPaint.setColor(activity.getResources().getColor(R.color.figurecolor_red));
		
		this.bluePaint = new Paint();
		this.bluePaint.setColor(activity.getResources().getColor(R.color.figurecolor_blue));
		
		this.blackPaint = new Paint();
		this.blackPaint.setColor(activity.getResources().getColor(R.color.figurecolor_black));
		
		this.greenPaint = new Paint();
		this.greenPaint.setColor(activity.getResources().getColor(R.color.figurecolor_green));
		
		this.pinkPaint = new Paint();
		this.pinkPaint.setColor(activity.getResources().getColor(R.color.figurecolor_pink));
		
		// Default click behaviour is a ToggleClickListener on this view; setClickHandler can
		// replace it.
		this.setClickHandler(new ToggleClickListener(this));
		
		// Square i spans left + i*figureSize to left + (i+1)*figureSize, starting 10 pixels below
		// the card; with figureSize 60 the four cover left to left + 240. These must match the
		// rectangles draw paints in highlighted mode, which are computed there on their own.
		this.slots = new Rect[4];
		
		this.slots[0] = new Rect(left, top + this.height + 10, left + this.figureSize, top + this.height + 10 + this.figureSize);
		this.slots[1] = new Rect(left + this.figureSize, top + this.height + 10, left + this.figureSize + this.figureSize, top + this.height + 10 + this.figureSize);
		this.slots[2] = new Rect(left + (this.figureSize*2), top + this.height + 10, left + (this.figureSize*2) + this.figureSize, top + this.height + 10 + this.figureSize);
		this.slots[3] = new Rect(left + (this.figureSize*3), top + this.height + 10, left + (this.figureSize*3) + this.figureSize, top + this.height + 10 + this.figureSize);
		
	}
	
	/**
	 * Stores the chosen type as the slot's colour, reloads the figure image for it, puts the slot
	 * back into gameData under its id and has the screen save the configuration; it is called from
	 * onRelease once a square press is completed.
	 */
	private void commitType(int type)
	{
		this.figure.color = type;
		
		loadFigureBitmap(type);
		
		this.activity.gameData.playerSlots.put(figure.id, figure);
		
		this.screen.saveConfig();
	}

    /**
     * Does nothing when there is no figure. Life is capped at 5. The point was paid for when the
     * Life Bonus was bought in the unlock dialog, so nothing is charged here.
     */
    public void addLifeBonus() {
        if(this.figure != null) {
            if(this.figure.lifePoints < 5) {
                this.figure.lifePoints++;

                Toast.makeText(activity, activity.getString(R.string.lifebonus_lifepoint_added), Toast.LENGTH_SHORT).show();

                // Sets the owning screen invisible once a point has been added.
                screen.visible = false;

                // Every slot is written back to gameData. Shop item 7 can be bought again
                // while any slot is below 5. Example: 3 slots with scores 5, 5 and 4 give 14 < 15,
                // so it is available.
                int sum = 0;

                for(PlayerSlot p : screen.configs)
                {
                    sum += p.lifePoints;
                    this.activity.gameData.playerSlots.put(p.id, p);
                }

                if(screen.configs.size() * 5 > sum) {
                    // Index 7 of the extras menu items is the entry made unlockable again; if
                    // every slot is at 5 its flag is left as it was.
                    this.activity.playerField.mainMenu.extrasMenu.items.get(7).unlockable = true;
                }
                // The bought point is used up, so the extra is not kept as owned across a restart.
                this.activity.gameData.activeExtras.remove(7);
                this.activity.settings.removeExtra("Life Bonus");

                // Persists the updated slots and extras in one call after all in-memory changes
                // are done.
                this.activity.gameData.saveAll();
            } else {
                Toast.makeText(activity, activity.getString(R.string.lifebonus_only_upto5), Toast.LENGTH_SHORT).show();
            }
        }
    }
	
	/**
	 * Records the type and replaces figureBitmap with a square image scaled to the figureheight
	 * dimension: 0 green, 2 blue, 3 pink, 4 black, and 1 or any other value red. Each call decodes
	 * the resource again.
	 */
	public void loadFigureBitmap(int type)
	{
		this.figureType = type;

		switch(this.figureType)
		{
			case 0: figureBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.playerfigure_front_green) , (int) this.activity.getResources().getDimension(R.dimen.figureheight), (int) this.activity.getResources().getDimension(R.dimen.figureheight), true); break;
			case 2: figureBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.playerfigure_front_blue) , (int) this.activity.getResources().getDimension(R.dimen.figureheight), (int) this.activity.getResources().getDimension(R.dimen.figureheight), true); break;
			case 3: figureBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.playerfigure_front_pink) , (int) this.activity.getResources().getDimension(R.dimen.figureheight), (int) this.activity.getResources().getDimension(R.dimen.figureheight), true); break;
			case 4: figureBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.playerfigure_front_black) , (int) this.activity.getResources().getDimension(R.dimen.figureheight), (int) this.activity.getResources().getDimension(R.dimen.figureheight), true); break;
			default: figureBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.playerfigure_front_red) , (int) this.activity.getResources().getDimension(R.dimen.figureheight), (int) this.activity.getResources().getDimension(R.dimen.figureheight), true); break;
		}
	}
	
	public void draw(Canvas canvas)
	{
        // Hidden views draw nothing; onPress also ignores input while hidden.
        if (!visible)
            return;

        // pressed only chooses the fill paint; the box geometry is the same either way. Rounded
        // corners need the API 21 drawRoundRect overload that takes coordinates, so older versions
        // get a plain rectangle.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            canvas.drawRoundRect(pressed ? left : left, pressed ? top : top, pressed ? left + width : left + width, pressed ? top + height : top + height, 20, 20, pressed ? pressedFillPaint : fillPaint);
        else
            canvas.drawRect(pressed ? left : left, pressed ? top : top, pressed ? left + width : left + width, pressed ? top + height : top + height, pressed ? pressedFillPaint : fillPaint);

        // The grey outline is drawn over the fill, with the same rounded-or-plain choice.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            canvas.drawRoundRect(left, top, left + width, top + height, 20, 20, strokePaint);
        else
            canvas.drawRect(left, top, left + width, top + height, strokePaint);

        // The figure is centred horizontally and placed a tenth of the card height below the top.
        canvas.drawBitmap(this.figureBitmap, left + (this.width * 0.5f) - (this.figureBitmap.getWidth() * 0.5f), top + (this.height * 0.1f), null);

        if(this.screen.mode == 0) {
            canvas.drawBitmap(this.heartBitmap, left, baseY, null);
            canvas.drawBitmap(this.heartBitmap, left + heartSpacing, baseY, null);
            canvas.drawBitmap(this.heartBitmap, left + (heartSpacing * 2), baseY, null);
            canvas.drawBitmap(this.bonusBitmap, left + (heartSpacing * 3), baseY, null);
            canvas.drawBitmap(this.bonusBitmap, left + (heartSpacing * 4), baseY, null);

            // Each bonus heart covers its empty placeholder only when lifePoints passes 3 or 4, so
            // lifePoints 4 shows four full hearts and one empty, and 5 shows five full.
            if(figure.lifePoints > 3)
                canvas.drawBitmap(this.heartBitmap, left + (heartSpacing * 3), baseY, null);

            if(figure.lifePoints > 4)
                canvas.drawBitmap(this.heartBitmap, left + (heartSpacing * 4), baseY, null);
        } else if(screen.mode == 1) {
            // draw hint slots

            if(this.highlighted)
            {
                // Paints by type: 0 green, 1 red, 2 blue, 3 pink, 4 black. The four squares show
                // the other colours in index order, the same order mapType returns them in, so
                // square i commits the colour drawn on it; for type 2 the squares are red, green,
                // pink, black.
                switch(this.figureType)
                {
                    case 0: canvas.drawRect(left, top + this.height + 10, left + this.figureSize, top + this.height + 10 + this.figureSize, redPaint); canvas.drawRect(left + this.figureSize, top + this.height + 10, left + this.figureSize + this.figureSize, top + this.height + 10 + this.figureSize, bluePaint); canvas.drawRect(left + (this.figureSize*2), top + this.height + 10, left + (this.figureSize*2) + this.figureSize, top + this.height + 10 + this.figureSize, pinkPaint); canvas.drawRect(left + (this.figureSize*3), top + this.height + 10, left + (this.figureSize*3) + this.figureSize, top + this.height + 10 + this.figureSize, blackPaint); break;
                    case 1: canvas.drawRect(left, top + this.height + 10, left + this.figureSize, top + this.height + 10 + this.figureSize, greenPaint); canvas.drawRect(left + this.figureSize, top + this.height + 10, left + this.figureSize + this.figureSize, top + this.height + 10 + this.figureSize, bluePaint); canvas.drawRect(left + (this.figureSize*2), top + this.height + 10, left + (this.figureSize*2) + this.figureSize, top + this.height + 10 + this.figureSize, pinkPaint); canvas.drawRect(left + (this.figureSize*3), top + this.height + 10, left + (this.figureSize*3) + this.figureSize, top + this.height + 10 + this.figureSize, blackPaint); break;
                    case 2: canvas.drawRect(left, top + this.height + 10, left + this.figureSize, top + this.height + 10 + this.figureSize, redPaint); canvas.drawRect(left + this.figureSize, top + this.height + 10, left + this.figureSize + this.figureSize, top + this.height + 10 + this.figureSize, greenPaint); canvas.drawRect(left + (this.figureSize*2), top + this.height + 10, left + (this.figureSize*2) + this.figureSize, top + this.height + 10 + this.figureSize, pinkPaint); canvas.drawRect(left + (this.figureSize*3), top + this.height + 10, left + (this.figureSize*3) + this.figureSize, top + this.height + 10 + this.figureSize, blackPaint); break;
                    case 3: canvas.drawRect(left, top + this.height + 10, left + this.figureSize, top + this.height + 10 + this.figureSize, redPaint); canvas.drawRect(left + this.figureSize, top + this.height + 10, left + this.figureSize + this.figureSize, top + this.height + 10 + this.figureSize, greenPaint); canvas.drawRect(left + (this.figureSize*2), top + this.height + 10, left + (this.figureSize*2) + this.figureSize, top + this.height + 10 + this.figureSize, bluePaint); canvas.drawRect(left + (this.figureSize*3), top + this.height + 10, left + (this.figureSize*3) + this.figureSize, top + this.height + 10 + this.figureSize, blackPaint); break;
                    case 4: canvas.drawRect(left, top + this.height + 10, left + this.figureSize, top + this.height + 10 + this.figureSize, redPaint); canvas.drawRect(left + this.figureSize, top + this.height + 10, left + this.figureSize + this.figureSize, top + this.height + 10 + this.figureSize, greenPaint); canvas.drawRect(left + (this.figureSize*2), top + this.height + 10, left + (this.figureSize*2) + this.figureSize, top + this.height + 10 + this.figureSize, bluePaint); canvas.drawRect(left + (this.figureSize*3), top + this.height + 10, left + (this.figureSize*3) + this.figureSize, top + this.height + 10 + this.figureSize, pinkPaint); break;
                }

            }

            // Current-colour swatch, centred under the figure at baseY; a type outside 0 to 4
            // draws no swatch.
            switch(this.figureType)
            {
                case 0: canvas.drawRect(left + (this.width * 0.5f) - (this.figureSize * 0.5f), baseY, left + this.figureSize + (this.width * 0.5f) - (this.figureSize * 0.5f), baseY + this.figureSize, greenPaint); break;
                case 1: canvas.drawRect(left + (this.width * 0.5f) - (this.figureSize * 0.5f), baseY, left + this.figureSize + (this.width * 0.5f) - (this.figureSize * 0.5f), baseY + this.figureSize, redPaint); break;
                case 2: canvas.drawRect(left + (this.width * 0.5f) - (this.figureSize * 0.5f), baseY, left + this.figureSize + (this.width * 0.5f) - (this.figureSize * 0.5f), baseY + this.figureSize, bluePaint); break;
                case 3: canvas.drawRect(left + (this.width * 0.5f) - (this.figureSize * 0.5f), baseY, left + this.figureSize + (this.width * 0.5f) - (this.figureSize * 0.5f), baseY + this.figureSize, pinkPaint); break;
                case 4: canvas.drawRect(left + (this.width * 0.5f) - (this.figureSize * 0.5f), baseY, left + this.figureSize + (this.width * 0.5f) - (this.figureSize * 0.5f), baseY + this.figureSize, blackPaint); break;
            }
        }
    }

	/**
	 * Replaces the handler that onRelease runs after a card press.
	 */
	public void setClickHandler(ClickAction clickHandler)
	{
		this.clickHandler = clickHandler;
	}
	
	/**
	 * Rect.intersects with a one-pixel rectangle is a point test, with left and top inclusive and
	 * right and bottom exclusive: for bounds 0 to 145, x 144 hits and x 145 misses. The colour
	 * squares count too, but only in mode 1.
	 */
	public boolean containsPoint(int x, int y)
	{
		return bounds.intersects(x, y, x + 1, y + 1) || isOnSlot(x, y);
	}
	
	public void resetPressed()
	{
		pressed = false;
		// a slot press counts for its own release only
		selectedSlot = -1;
	}
	
	public boolean isOnSlot(int x, int y)
	{
        // True only in mode 1 with the point on one of the four squares; highlighted is not
        // checked, so the squares take touches even when draw has not painted them.
        return this.screen.mode == 1 && (slots[0].intersects(x, y, x + 1, y + 1) || slots[1].intersects(x, y, x + 1, y + 1) || slots[2].intersects(x, y, x + 1, y + 1) || slots[3].intersects(x, y, x + 1, y + 1));
	}
	
	/**
	 * Maps a square index and the current type to the type drawn on that square, skipping the
	 * current type. For example, type 3 with square 2 gives 2 (blue). Any unlisted type or square
	 * index falls back to 1.
	 */
	public int mapType(int slot, int type)
	{
		if(type == 1)
		{
			if(slot == 0) return 0;
			else if(slot == 1) return 2;
			else if(slot == 2) return 3;
			else if(slot == 3) return 4;
		}
		else if(type == 0)
		{
			if(slot == 0) return 1;
			else if(slot == 1) return 2;
			else if(slot == 2) return 3;
			else if(slot == 3) return 4;
		}
		else if(type == 2)
		{
			if(slot == 0) return 1;
			else if(slot == 1) return 0;
			else if(slot == 2) return 3;
			else if(slot == 3) return 4;
		}
		else if(type == 3)
		{
			if(slot == 0) return 1;
			else if(slot == 1) return 0;
			else if(slot == 2) return 2;
			else if(slot == 3) return 4;
		}
		else if(type == 4)
		{
			if(slot == 0) return 1;
			else if(slot == 1) return 0;
			else if(slot == 2) return 2;
			else if(slot == 3) return 3;
		}
		
		return 1;
	}
	
	public void onRelease(int x, int y)
	{
		// A card press fires the click handler wherever the release lands.
		if(pressed)
			clickHandler.onClick();
		
		// A square release commits nextType only if it hits the square recorded by onPress, so
		// sliding from one square to another changes nothing; selectedSlot is not cleared here.
		if(isOnSlot(x, y))
		{
			if(slots[0].intersects(x, y, x + 1, y + 1))
			{
				if(selectedSlot == 0) commitType(this.figureType = nextType);
			}
			else if(slots[1].intersects(x, y, x + 1, y + 1))
			{
				if(selectedSlot == 1) commitType(this.figureType = nextType);
			}
			else if(slots[2].intersects(x, y, x + 1, y + 1))
			{
				if(selectedSlot == 2) commitType(this.figureType = nextType);
			}
			else if(slots[3].intersects(x, y, x + 1, y + 1))
			{
				if(selectedSlot == 3) commitType(this.figureType = nextType);
			}
		}
	}
	
	public void onPress(int x, int y)
	{
        // Invisible views ignore presses; onRelease has no such check.
        if(!this.visible) return;

		// The card is tested first; the squares start below its bottom edge, so at most one branch
		// can match.
		if(bounds.intersects(x, y, x + 1, y + 1))
		{
			pressed = true;
		}
		else if (isOnSlot(x, y))
		{
			// Records the square and the type it would give; nothing is stored until the matching
			// release.
			if(slots[0].intersects(x, y, x + 1, y + 1))
			{
				selectedSlot = 0;
				nextType = mapType(0, this.figureType);
			}
			else if(slots[1].intersects(x, y, x + 1, y + 1))
			{
				selectedSlot = 1;
				nextType = mapType(1, this.figureType);
			}
			else if(slots[2].intersects(x, y, x + 1, y + 1))
			{
				selectedSlot = 2;
				nextType = mapType(2, this.figureType);
			}
			else if(slots[3].intersects(x, y, x + 1, y + 1))
			{
				selectedSlot = 3;
				nextType = mapType(3, this.figureType);
			}
		}
	}
}
