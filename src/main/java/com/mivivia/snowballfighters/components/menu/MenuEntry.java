/*
 * Draws one fixed-size menu row with an icon and a label, and reports hits and clicks for it. Its
 * size comes from the level element dimensions and its fill follows the selected flag. activate
 * forwards to the ClickAction listener only while the entry is selected, and select does nothing
 * unless selectable is true.
 */
package com.mivivia.snowballfighters.components.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

class MenuEntry {
    public boolean selected, selectable;
    FullscreenActivity activity;
    String label;
    /**
     * The constructor does not set this; it must be assigned before activate runs on a selected
     * entry.
     */
    ClickAction listener;
    Rect bounds;
    int x, y, width, height;
    Paint normalPaint, selectedPaint, highlightPaint, strokePaint, rightTextPaint, smallTextPaint, textPaint;
    Bitmap icon;


    public MenuEntry(FullscreenActivity activity, int x, int y, String label, Bitmap icon) {
        this.x = x;
        this.y = y;
        this.activity = activity;
        width = (int) activity.getResources().getDimension(R.dimen.levelelement_width);
        height = (int) activity.getResources().getDimension(R.dimen.levelelement_height);

        normalPaint = new Paint();
        normalPaint.setStyle(Paint.Style.FILL);
        // The gradient paints use alpha 0x30, so fills stay translucent, and they start at canvas
        // y 0, so the banding depends on the entry's y.
        normalPaint.setShader(new LinearGradient(0f, 0f, 0f, activity.getResources().getDimension(R.dimen.levelelement_height), 0x304EA0AB, 0x3094DCEA, Shader.TileMode.MIRROR));

        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setShader(new LinearGradient(0f, 0f, 0f, activity.getResources().getDimension(R.dimen.levelelement_height), 0x30FFE096, 0x30FFA800, Shader.TileMode.MIRROR));

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setShader(new LinearGradient(0f, 0f, 0f, activity.getResources().getDimension(R.dimen.levelelement_height), 0x301EC31E, 0x3073F973, Shader.TileMode.MIRROR));

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.LTGRAY);
        strokePaint.setStrokeWidth(3);

        rightTextPaint = new Paint();
        rightTextPaint.setColor(Color.GRAY);
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        rightTextPaint.setTypeface(activity.gameTypeface);
        rightTextPaint.setTextSize(activity.getResources().getDimension(R.dimen.menubuttons_textsize_small));


        smallTextPaint = new Paint();
        smallTextPaint.setColor(Color.GRAY);
        smallTextPaint.setTypeface(activity.gameTypeface);
        smallTextPaint.setTextSize(activity.getResources().getDimension(R.dimen.menubuttons_textsize_small));

        textPaint = new Paint();
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTypeface(activity.gameTypeface);
        textPaint.setTextSize(activity.getResources().getDimension(R.dimen.menubuttons_textsize));

        this.icon = icon;
        this.label = label;

        // bounds copies the position and size at construction; contains uses it, while draw reads
        // x, y, width and height directly.
        bounds = new Rect(this.x, this.y, this.x + width, this.y + height);

    }

    public void activate() {
        if (selected) {
            listener.onClick();
        }
    }

    public void draw(Canvas canvas) {
        if (!selected) {
            // Rounded corners need API 21; earlier versions fall back to square ones.
            if (Build.VERSION.SDK_INT < 21)
                canvas.drawRect(x, y, x + width, y+height, normalPaint);
            else
                canvas.drawRoundRect(x, y, x + width, y + height, 20, 20, normalPaint);
        } else {
            if (Build.VERSION.SDK_INT < 21)
                canvas.drawRect(x, y, x + width, y + height, selectedPaint);
            else
                canvas.drawRoundRect(x, y, x + width, y + height, 20, 20, selectedPaint);
        }

        // The icon sits 5% in from the left and is centred vertically; height / 2 is integer
        // division, so a height of 101 puts its centre at y + 50.
        canvas.drawBitmap(icon, x + 0.05f * width, y + height / 2 - 0.5f * icon.getHeight(), normalPaint);

        // The label starts 7% of the width past the icon's width, with its baseline at 30% of the
        // height.
        canvas.drawText(label, x + width * 0.07f + icon.getWidth(), y + 0.3f*height, textPaint);

        if (Build.VERSION.SDK_INT >= 21)
            canvas.drawRoundRect(x, y, x + width, y + height, 20, 20, strokePaint);
        else
            canvas.drawRect(x, y, x + width, y + height, strokePaint);
    }


    public boolean contains(int px, int py) {
        // Rect.intersects is strict, so a 1x1 box at the point hits the left and top edges but not
        // the right or bottom: px = x + width is outside.
        return bounds.intersects(px, py, px + 1, py + 1);
    }

    public void select() {
        if (selectable)
            selected = true;
    }

    public void deselect() {
        selected = false;
    }
}
