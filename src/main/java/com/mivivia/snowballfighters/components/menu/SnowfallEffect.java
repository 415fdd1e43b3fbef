/*
 * Animates falling snowflakes over a canvas. The constructor's setup measures the screen and fills
 * ten random speeds and ten white paints; createFlakes then scatters flakeCount flakes at random
 * heights and sets running. Each update moves every flake down and sends any flake past
 * screenHeight back to the top with fresh random values. draw paints them while running, and stop
 * pauses both without discarding flakes.
 */
package com.mivivia.snowballfighters.components.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.mivivia.snowballfighters.activity.FullscreenActivity;

public class SnowfallEffect
{
	/**
	 * update loops to this count over the array createFlakes built, so it must not exceed that
	 * array's length.
	 */
	public int flakeCount = 50;
	private SnowFlake[] flakes;
	float[] speeds;
	int screenHeight = 0, screenWidth = 0;
	Paint[] paints;
	SnowFlake currentFlake;
	boolean slowMode = false;
	boolean running;

	FullscreenActivity activity;

	public SnowFlake createFlake(boolean large, int screenWidth, int startHeight, float speed)
	{
		SnowFlake flake = new SnowFlake();
		flake.large = large;
		flake.y = startHeight;
		flake.paint = paints[(int) Math.random() * 10];
		flake.x = (float) Math.random() * screenWidth;
		flake.drift = screenWidth * 0.004f;
		flake.speed = speed;
		if (large)
		{
			flake.speed *= 1.5f;
			flake.drift *= 1.7f;
		}

		return flake;
	}

	public void setup()
	{
		// Tablets get 80 flakes falling at 0.6x speed.
		slowMode = activity.isTablet;
		if (slowMode)
			flakeCount = 80;
		measureScreen();
		speeds = new float[10];
		paints = new Paint[10];
		for (int i = 0; i < speeds.length; i++)
		{
			// Each speed is 0.30% to 0.45% of screenHeight per update; at height 1080 that is
			// about 3.2 to 4.9 px.
			speeds[i] = (float) (screenHeight * (0.0030f + Math.random() * 0.0015f));
			paints[i] = new Paint();
			paints[i].setColor(Color.WHITE);
		}
	}

	public void draw(Canvas canvas)
	{
		if (running)
			if (canvas != null)
				for (SnowFlake f : flakes)
					f.draw(canvas);
	}

	public void resetFlake(SnowFlake flake) {
		flake.large = Math.random() > 0.5;
		flake.y = 0;
		flake.paint = paints[(int) Math.random() * 10];
		flake.x = screenWidth * (float) Math.random();
		flake.drift = screenWidth * 0.004f;
		flake.speed = speeds[(int) (Math.random() * 9)];
		if (flake.large) {
			flake.speed *= 1.5f;
			flake.drift *= 1.7f;
		}
	}
	public SnowfallEffect(Context activity, boolean running)
	{
		this.activity = (FullscreenActivity) activity;
		this.running = running;
		setup();
		if (running)
			createFlakes();
	}

	public void createFlakes()
	{
		measureScreen();

		flakes = new SnowFlake[flakeCount];
		int flakeHeight = 0;
		for (int i = 0; i < flakeCount; i++)
		{
			// Spreading start heights over the screen keeps the first flakes from all entering at
			// the top together.
			flakeHeight = (int) (screenHeight * (float) Math.random());

			flakes[i] = createFlake(Math.random() > 0.5 ? true : false, screenWidth, flakeHeight, speeds[(int) (Math.random() * 9)]);
		}
		running = true;
	}

	public void fall(SnowFlake f)
	{
		f.y += f.speed;
	}

	public void stop()
	{
		running = false;
	}

	public void fallSlow(SnowFlake f)
	{
		f.y += f.speed * 0.6f;
	}

	public void update()
	{
		if (running)
		{
			for (int i = 0; i < flakeCount; i++)
			{
				currentFlake = flakes[i];
				// A flake reaching screenHeight is recycled at y = 0 rather than reallocated.
				if (currentFlake.y < screenHeight)
				{
					if (!slowMode)
						fall(currentFlake);
					else
						fallSlow(currentFlake);
				}
				else
				{
					resetFlake(currentFlake);
				}
			}
		}
	}

	public void measureScreen()
	{
		if (activity != null)
		{
			Display display = ((WindowManager) activity.getSystemService(FullscreenActivity.WINDOW_SERVICE)).getDefaultDisplay();
			Point realSize = new Point();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				display.getRealSize(realSize);
			else
				display.getSize(realSize);
			// Together the two steps leave the shorter side in screenHeight: 1080x1920 in either
			// orientation gives height 1080, width 1920.
			if (realSize.y > realSize.x)
			{
				screenHeight = realSize.y;
				screenWidth = realSize.x;
			}
			else
			{
				screenHeight = realSize.x;
				screenWidth = realSize.y;
			}

			if (screenHeight > screenWidth)
			{
				int previousHeight = screenHeight;
				screenHeight = screenWidth;
				screenWidth = previousHeight;
			}
		}
	}
}
