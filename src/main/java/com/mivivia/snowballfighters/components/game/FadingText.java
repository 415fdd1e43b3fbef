/*
 * Centered text that shrinks and fades after show, stepping through sixty precomputed white
 * paints. draw moves to the next paint every 30 ms while alpha stays above 80, then hides the
 * text; show restarts from the largest, most opaque paint.
 */
package com.mivivia.snowballfighters.components.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

public class FadingText {

    Paint[] paints;
    int x = 0, y = 0;
    FullscreenActivity activity;
    boolean visible = false;
    String text = "";
    long lastStepTime = 0L;
    int alpha = 255;
    int index = 0;

    public FadingText(FullscreenActivity activity, int x, int y) {
        this.activity = activity;
        this.y = y;
        this.x = x;
        paints = new Paint[60];
        alpha = 255;
        index = 0;
        for (int i = 0; i < 60; i++) {
            alpha -= 3;
            paints[i] = new Paint();
            paints[i].setColor(Color.WHITE);
            paints[i].setTextAlign(Paint.Align.CENTER);
            paints[i].setTypeface(activity.gameTypeface);
            // Size starts at 3.2 times the header dimension and drops by 3 per step.
            paints[i].setTextSize(activity.getResources().getDimension(R.dimen.resultoverlayheader) * 3.2f - i * 3);
            paints[i].setShadowLayer(0.5f, 3.0f, 3.0f, Color.BLACK);
            // Alpha is 252 for paint 0 and falls by 3 per step: 81 at paint 57, 78 at paint 58.
            paints[i].setAlpha(alpha);
        }
    }

    public void draw(Canvas canvas) {
        if (visible) {
            if (System.currentTimeMillis() - lastStepTime > 30) {
                // Stops at paint 58 (alpha 78), so index stays inside the array.
                if (paints[index].getAlpha() > 80) {
                    index++;
                    lastStepTime = System.currentTimeMillis();
                } else {
                    visible = false;
                }
            }
            // Always drawn at the canvas center.
            canvas.drawText(text, canvas.getWidth() * 0.5f, canvas.getHeight() * 0.5f, paints[index]);
        }
    }

    public void show(String s) {
        text = s;
        index = 0;
        visible = true;
    }

}
