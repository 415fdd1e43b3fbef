/*
 * Draws a panel over the menu that holds one PlayerFigureView per player slot, shown for the
 * Colorize and Life Bonus extras. showColorizeConfig and showLifeBonusConfig set mode, reload the
 * players from gameData, set the texts and make the panel visible, and draw paints it only while
 * it is visible. Touches come as onTouchDown then onTouchUp, and the down records the exit-icon
 * hit that the up needs before it closes. Closing writes every slot back through saveConfig.
 */
package com.mivivia.snowballfighters.components.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.Log;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import app.snowball.data.PlayerSlot;

import java.util.LinkedList;

public class FigureBox {

    FullscreenActivity activity;
    int left, top, width, height;
    String title, subtitle;
    Paint backgroundPaint, headerPaint, titlePaint, subtitlePaint, borderPaint;
    int itemSpacing, itemLeft, itemTop;
    PlayerFigureView items[];
    LinkedList<PlayerSlot> configs;
    RectF bounds;
    Rect exitBounds;
    boolean visible;
    /**
     * touchOnPanel is set only when a press lands on the exit icon, and touchOutside when it lands
     * outside bounds; onTouchUp clears both.
     */
    boolean touchOnPanel, touchOutside;
    int activeIndex;
    int drawIndex;
    int mode;

    Bitmap exitIcon;

    public FigureBox(int mode, FullscreenActivity activity, int left, int top, String title, String subtitle) {
        this.mode = mode;

        this.activity = activity;
        this.left = left;
        this.top = top;
        this.title = title;
        this.subtitle = subtitle;

        this.visible = false;
        this.touchOnPanel = false;
        this.touchOutside = false;

        // The panel is a multiple of one level element: with a 200 by 100 element it is 550 by
        // 270.
        width = (int) (activity.getResources().getDimension(R.dimen.levelelement_width) * 2.75);
        height = (int) (activity.getResources().getDimension(R.dimen.levelelement_height) * 2.7);



        // The exit icon is scaled to 70% of the top-navigation button size in both directions.
        exitIcon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit), (int) ((int) activity.getResources().getDimension(R.dimen.topnavigation_buttons) * 0.7f), (int) (activity.getResources().getDimension(R.dimen.topnavigation_buttons)*0.7f), true);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setShader(new LinearGradient(0f, 0f, 0f, this.height, 0xFF27646C, 0xEE7FBAC6, Shader.TileMode.MIRROR));

        headerPaint = new Paint();
        headerPaint.setStyle(Paint.Style.FILL);
        headerPaint.setShader(new LinearGradient(0f, 0f, 0f, activity.getResources().getDimension(R.dimen.figureheight) * 2, 0xCC8ECFE3, 0xEED6F7FF, Shader.TileMode.MIRROR));

        titlePaint = new Paint();
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTypeface(activity.gameTypeface);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(activity.getResources().getDimension(R.dimen.menubuttons_textsize));
        titlePaint.setShadowLayer(0.5f, 3, 3, Color.BLACK);

        subtitlePaint = new Paint();
        subtitlePaint.setColor(Color.WHITE);
        subtitlePaint.setTypeface(activity.gameTypeface);
        subtitlePaint.setTextSize(activity.getResources().getDimension(R.dimen.menubuttons_textsize_small));
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setShadowLayer(0.5f, 3, 3, Color.BLACK);


        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setStrokeWidth(8);



        this.bounds = new RectF(this.left, this.top, this.left + width, this.top + height);

        // The exit hit box straddles the top-right corner, with 70% of the icon inside and 30%
        // outside: with left 0, width 550 and a 70 pixel icon it spans x 501 to 571, which matches
        // where draw places the icon.
        this.exitBounds = new Rect((int)(this.left + width - exitIcon.getWidth() * 0.7f), (int) (this.top - exitIcon.getHeight() * 0.3f), (int)(this.left + width + exitIcon.getWidth() * 0.3f), (int) (this.top + exitIcon.getHeight() * 0.7f));

        // Spacing grows with panel width and figure height; with width 550 and figureheight 100 it
        // is 55 + 115 = 170, and figures are placed 0.9 of that, 153 pixels, apart.
        itemSpacing = (int) (0.1f*width + activity.getResources().getDimension(R.dimen.figureheight)*1.15f);

        itemTop = (int) (top + height * 0.3f);
        itemLeft = (int) (left + width * 0.05f);

        // itemSpacing, itemTop and itemLeft must be set before this call, since setConfigs places
        // the figures from them.
        setConfigs(activity.gameData.getPlayers());

        // the item views are built a second time, without logging
        items = new PlayerFigureView[configs.size()];
        int i = 0;
        for (PlayerSlot config : configs) {
            items[i] = new PlayerFigureView(this, activity, (int) (itemLeft + i * itemSpacing * 0.9f), itemTop, config);
            i++;
        }

        activeIndex = 0;
    }

    public void deselectAll() {
        for (int i=0; i<items.length;i++) {
            items[i].highlighted = false;
        }
    }

    public void onTouchUp(int x, int y) {
        // The panel closes only if the press also started on the exit icon, so dragging onto it
        // from elsewhere does nothing; closing also saves the slots.
        if (exitBounds.intersects(x, y, x + 1, y + 1) && touchOnPanel) {
            visible = false;
            saveConfig();
        }

        // Only the first figure under the finger is released, even if figures overlap, while the
        // loop below clears every figure's pressed state.
        for (int i=0;i<items.length;i++) {
            if (items[i].containsPoint(x, y)) {
                items[i].onRelease(x, y);
                break;
            }
        }
        for (int i=0;i<items.length;i++) {
            items[i].resetPressed();
        }
        touchOutside = false;
        touchOnPanel = false;
        activeIndex = 0;
    }

    public void draw(Canvas canvas) {

        if (visible) {
            // Rounded corners are drawn from API 21 on; older versions get a plain rectangle.
            if (Build.VERSION.SDK_INT >= 21)
                canvas.drawRoundRect(bounds, 25, 25, backgroundPaint);
            else
                canvas.drawRect(bounds, backgroundPaint);

            if (Build.VERSION.SDK_INT >= 21)
                canvas.drawRoundRect(this.left, this.top, this.left + width, this.top + height, 25, 25, borderPaint);
            else
                canvas.drawRect(this.left, this.top, this.left + width, this.top + height, borderPaint);

            // Title and subtitle baselines sit at 10% and 20% of the height, above the figures,
            // which start at 30%.
            canvas.drawText(title, this.left + width * 0.5f, this.top + height * 0.1f, titlePaint);
            canvas.drawText(subtitle, this.left + width * 0.5f, this.top + height * 0.2f, subtitlePaint);

            drawIndex=0;
            for (int i = 0; i < items.length; i++) {

                if (items[i] != null)
                    items[i].draw(canvas);
            }
            canvas.drawBitmap(exitIcon, this.left + width - exitIcon.getWidth() * 0.7f, this.top - exitIcon.getHeight() * 0.3f, null);
        }
    }

    public void setConfigs(LinkedList<PlayerSlot> configs) {
        this.configs = configs;
        Log.v("Figurebox","setting up configs of size: " + configs.size());

        // Each call rebuilds the views from the given list in iteration order, so figure i sits at
        // itemLeft + i * 0.9 * itemSpacing.
        items = new PlayerFigureView[configs.size()];
        int i=0;
        for (PlayerSlot config : configs) {
            items[i] = new PlayerFigureView(this, activity, (int) (itemLeft + i *itemSpacing*0.9f), itemTop, config);
            Log.v("Figurebox","created figurebox of index: " + i);
        i++;

        }
    }

    public void showLifeBonusConfig(boolean active) {
        mode = 0;
        setConfigs(activity.gameData.getPlayers());
        title = activity.getString(R.string.configurationdialog_lifebonus_title);
        subtitle =  active?activity.getString(R.string.configurationdialog_lifebonus):activity.getString(R.string.lifebonus_configuration_readonly);
        visible = true;
    }

    public void saveConfig() {
        Log.v("Figurebox","Saving the whole config");
        // Each figure is stored under its own id in playerSlots, and a single savePlayers call
        // after the loop persists them all.
        for (int i=0;i<items.length;i++) {
            Log.v("Figurebox","Saving config: " + items[i].figure.id);
            activity.gameData.playerSlots.put(items[i].figure.id, items[i].figure);
        }

        activity.gameData.savePlayers();

    }


    public void onTouchDown(final int x, final int y) {
        touchOnPanel = false;
        touchOutside = false;
        // A press on the exit icon sets touchOnPanel and skips the figures; otherwise every figure
        // under the point is pressed, not just the first.
        if (exitBounds.intersects(x, y, x + 1, y + 1)) {
            touchOnPanel = true;
        } else {
            for (int i = 0; i < items.length; i++) {
                if (items[i].containsPoint(x, y)) {
                    items[i].onPress(x, y);
                }
            }
        }

        // The exit hit box sticks out past bounds, so a press on its outer part sets both flags.
        if (!bounds.intersects(x, y, x + 1, y + 1)) {
            touchOutside = true;
        }

    }

    public void showColorizeConfig() {
        mode = 1;
        setConfigs(activity.gameData.getPlayers());
        title = activity.getString(R.string.configurationdialog_colorize_title);
        subtitle = activity.getString(R.string.configurationdialog_colorize);
        visible = true;
    }


}
