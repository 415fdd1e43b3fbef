/*
 * Moves a raft bitmap along points sampled from a Path and carries two Snowman riders at fixed
 * offsets above it. The constructor samples the path and seats the riders. advance(), called
 * repeatedly, steps one point at a time and loops the raft back to its first point once it leaves
 * the left edge. stunTarget() marks a rider with state 7 and splashes through the River, which
 * also shares the restart time held in game.startTime.
 */
package com.mivivia.snowballfighters.components.game.river;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.game.entities.Snowman;

public class PathSprite extends Sprite {
	Path path;
	Snowman targetA;
	Snowman targetB;
	int pointIndex, pointCount, offsetAX, offsetAY, offsetBX, offsetBY, launchAX,
			launchAY, launchBX, launchBY;
	boolean active;
	float stepLength;
	long nextMoveTime, startTime;
	float[][] pts;
	River game;

	public PathSprite(FullscreenActivity activity, int startX, int startY, Path p,
			float stepLength, Snowman target1, Snowman target2, River game,
			int startDelay) {
		super(activity, activity.spriteCache.raft, startX, startY);
		this.game = game;
		path = p;
		pointIndex = 0;
		active = true;

		nextMoveTime = 0;
		this.stepLength = stepLength;

		this.startTime = System.currentTimeMillis() + startDelay;

		PathMeasure measureTool = new PathMeasure(path, false);
		// Integer division: a path 1000 long with stepLength 5 gives 100 points at distances 0 to
		// 495, so only the first half of the path is used.
		this.pointCount = (int) (measureTool.getLength() / stepLength) / 2;
		pts = new float[pointCount][2];
		for (int i = 0; i < this.pointCount; i++) {
			measureTool.getPosTan(i * stepLength, pts[i], null);
		}
		
		setTargets(target1, target2);
		
		offsetAX = (int) (bitmap.getWidth() * .125f);
		offsetAY = -(int) (bitmap.getHeight() * .45f);

		offsetBX = (int) (bitmap.getWidth() * .4f);
		offsetBY = -(int) (bitmap.getHeight() * .60f);
	}

	public void advance() {
		// Setting nextMoveTime 50 ms ahead inside the body ends the loop, so each call moves at
		// most one point, and none before startTime.
		while (pointIndex < pointCount
				&& System.currentTimeMillis() > nextMoveTime
				&& System.currentTimeMillis() > this.startTime) {
			// Centres the bitmap on the sampled point, since x and y are its top-left corner.
			x = (int) ((int) pts[pointIndex][0] - bitmap.getWidth() * .5f);
			y = (int) ((int) pts[pointIndex][1] - bitmap.getHeight() * .5f);

			// Riders sit at fixed fractions of the raft size, and the negative Y offset places
			// them above its top edge.
			targetA.posX = x + offsetAX;
			targetA.posY = y + offsetAY;

			targetB.posX = x + offsetBX;
			targetB.posY = y + offsetBY;

			targetA.updateBounds();
			targetB.updateBounds();

			pointIndex++;
			nextMoveTime = System.currentTimeMillis() + 50;

			// Once it is more than 15% of width past the left edge, the raft restarts at
			// point 0 after a random 1 to 4 s wait. That wait time is also written to
			// game.startTime.
			if (x < -this.game.width * .15f) { // past the left edge
				// The raft only recycles while at least one rider is not in state 7. If it reaches
				// the last point without passing the edge, it stops there.
				if ((targetA.state != 7
						|| targetB.state != 7)
						&& this.game.startTime < System.currentTimeMillis()
								+ 4000) {
					// Recycle / Start over
					pointIndex = 0;

					x = (int) ((int) pts[pointIndex][0] - bitmap.getWidth() * .5f);
					y = (int) ((int) pts[pointIndex][1] - bitmap.getHeight() * .5f);

					targetA.posX = x + offsetAX;
					targetA.posY = y + offsetAY;

					targetB.posX = x + offsetBX;
					targetB.posY = y + offsetBY;

					targetA.updateBounds();
					targetB.updateBounds();
					nextMoveTime = (long) (System.currentTimeMillis() + 1000 + 3000 * Math.random());
					this.game.startTime = nextMoveTime;
				}
			}
		}
	}

	public void draw(Canvas canvas) {
		if (active == true) {
			canvas.drawBitmap(bitmap, x, y, null);
			targetA.drawSprite(canvas);
			targetB.drawSprite(canvas);
		}
	}

	/**
	 * Splashes above the raft and hides the hit rider. Both riders in state 7 stop the raft from
	 * recycling.
	 */
	public void stunTarget(Snowman targetToStun) {
		// A Snowman that matches neither rider leaves everything unchanged.
		if (targetToStun.equals(this.targetA)) {
			this.launchAX = (int) (x + bitmap.getWidth() * .55f);
			this.launchAY = (int) (y - bitmap.getHeight() * .55f);
			this.game.startSplash(launchAX, launchAY);
			this.targetA.state = 7;
			this.targetA.onScreen = false;
		} else if (targetToStun.equals(this.targetB)) {
			this.launchBX = (int) (x + bitmap.getWidth() * .6f);
			this.launchBY = (int) (y - bitmap.getHeight() * .55f);
			this.game.startSplash(launchBX, launchBY);
			this.targetB.state = 7;
			this.targetB.onScreen = false;
		}
	}

	/**
	 * Snaps both riders' position and target to the raft's current corner, which is the
	 * constructor's start point when called from there.
	 */
	public void setTargets(Snowman target1, Snowman target2) {
		targetA = target1;
		targetA.posX = targetA.targetX = x;
		targetA.posY = targetA.targetY = y;

		targetB = target2;
		targetB.posX = targetB.targetX = x;
		targetB.posY = targetB.targetY = y;
	}
}
