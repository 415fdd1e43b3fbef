/*
 * Runs the local or networked version of a round on a canvas. update() or updateStage() moves the
 * opponents in snowballs, the player's FigureBox targets and every shot, settles hits in both
 * directions, and counts in finishedCount the figures that reach their places until roundRunning
 * turns false. draw() or drawScene() then paints the same lists in layers, with trees interleaved
 * in mode 2 and the river in mode 3. onTouch passes each touch to onTouchDown, onTouchMove and
 * onTouchUp, which grab, drag and throw with targets through the pointer-keyed touchTargets map,
 * or to handleAimingTouch while an ice wall is being placed. initMode creates level, hud, menu and
 * overlay and then calls loadLevel, which rebuilds the lists; onSnowmanKnockedOut and
 * onFigureKnockedOut score knockouts and decide whether the round is won or lost.
 */
package com.mivivia.snowballfighters.components.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.ImageIndices;
import com.mivivia.snowballfighters.components.game.entities.ComputerOpponent;
import com.mivivia.snowballfighters.components.game.entities.FigureBox;
import com.mivivia.snowballfighters.components.game.entities.GameSprite;
import com.mivivia.snowballfighters.components.game.entities.Snowman;
import com.mivivia.snowballfighters.components.game.entities.SnowmanEnemy;
import com.mivivia.snowballfighters.components.game.river.AnimatedSprite;
import com.mivivia.snowballfighters.components.game.river.FlashingSprite;
import com.mivivia.snowballfighters.components.game.river.ObstacleSprite;
import com.mivivia.snowballfighters.components.game.river.River;
import com.mivivia.snowballfighters.components.menu.ExtraOverlay;
import app.snowball.data.RoundTracker;
import app.snowball.extras.SpriteCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Runs a game round: updates, collides and draws snowmen, targets and their shots, handles touches
 * and ice wall aiming, and detects the round's end. Mode 2 adds trees and a flashing spawner;
 * mode 3 adds the river.
 */
public class GameController {

	/**
	 * Selects the variant: 2 adds trees and the flashing spawner, 3 adds the river in raftManager,
	 * and any other value uses the plain background. initMode sets it before anything
	 * mode-specific is built.
	 */
	public int mode = 1;
	FullscreenActivity activity = null;
	CanvasArea canvasArea = null;

	/**
	 * The player's figures. loadLevel assigns a new list each round instead of clearing this one,
	 * and spawnBonusTarget appends to it during play.
	 */
	public ArrayList<FigureBox> targets = new ArrayList<FigureBox>();
	/**
	 * Opponents, including SnowmanEnemy, ComputerOpponent and river opponents; each one that
	 * reaches its place adds one to finishedCount.
	 */
	public ArrayList<Snowman> snowballs = new ArrayList<Snowman>();
	/**
	 * Null unless onSnowmanKnockedOut has queued bonus opponents; update moves them into snowballs
	 * at the end of a full pass and sets this back to null.
	 */
	public ArrayList<Snowman> pendingSnowballs = null;
	/**
	 * Reused buffers for draw(): filled from snowballs and targets each frame and sorted by the
	 * elements' natural order, which sets the painting order without reordering the live lists.
	 */
	ArrayList<Snowman> sortedSnowballs = new ArrayList<Snowman>();
	ArrayList<FigureBox> sortedTargets = new ArrayList<FigureBox>();
	/**
	 * Pointer id mapped to the target that pointer grabbed. Each access shown locks the map
	 * itself.
	 */
	public SparseArray<FigureBox> touchTargets = new SparseArray<FigureBox>();
	public RoundTracker level = null;

	Bitmap background = null;

	/**
	 * Number of pointers holding a target. While it is above zero onTouchUp handles figure
	 * releases; at zero it handles HUD and menu buttons instead.
	 */
	public int touchCount = 0;
	/**
	 * Wall-clock time in ms before which snowmen skip animation and figure touches are ignored; it
	 * is set 1000 ms ahead when roundRunning turns false.
	 */
	public long nextActionTime = 0;
	/**
	 * Counts snowmen and targets that reached their places. update clears roundRunning when it
	 * reaches snowballs.size() + targets.size(), updateStage when it reaches 6, and loadLevel
	 * resets it to 0.
	 */
	public int finishedCount = 0;
	/**
	 * Set by onActivityPause while roundRunning is true. While it is set, each update snaps every
	 * figure to its target and moves nextActionTime to now; resetState, resetForRetry and
	 * startNextLevel clear it.
	 */
	boolean resuming = false;
	/**
	 * The ice wall, null until startIceWallPlacement. Once placed it stops shots and blocks figure
	 * positions through isAimBlocked and overlapsAim.
	 */
	ObstacleSprite aimer = null;
	/**
	 * While true, onTouch sends every event to handleAimingTouch and draw hides the wall's shadow;
	 * only an unblocked release clears it.
	 */
	boolean placingIceWall = false;
	int spawnCounter = 0;
	/**
	 * Start of the last full pass, read only while extra 8 is in effect.
	 */
	long lastFullPassTime = 0;
	/**
	 * Time of the last fade step, so fadeBonusText steps at most once per 60 ms.
	 */
	long lastFadeTime = 0;
	public boolean iceWallUnlocked = false;

	public boolean showBonusText = false;
	Paint textPaint;

	public StatusBar hud = null;
	public GameOverlay menu = null;
	/**
	 * Set by requestBonusSpawn and acted on in the next full update pass, so the target is added
	 * during update rather than by the caller.
	 */
	boolean bonusSpawnPending = false;
	/**
	 * Set by requestReset and useHeal; the next update restores the targets' lives, throttled pass
	 * or not.
	 */
	boolean resetPending = false;
	/**
	 * Last time a target was asked to attack. initMode sets it 2000 ms ahead, so the first
	 * maybeAttack comes at least 5000 ms after initMode.
	 */
	long lastSpawnTime = 0;
	String lastMessage;
	public FadingText overlay;
	public boolean paused = false;
	public boolean networked = false;
	public boolean roundRunning = true;
	public boolean debugMode = false;
	public boolean wasHeld = false;
	public boolean freeRoam = false;

	/**
	 * Holds at most 168 entries; the true flag makes blocked callers proceed in arrival order.
	 * enqueueMessage does not queue text when no room is left.
	 */
	public ArrayBlockingQueue<String> messageQueue = new ArrayBlockingQueue<String>(
			168, true);

	/**
	 * Filled only in mode 2, where initMode adds six sprites whose list positions draw() depends
	 * on.
	 */
	public LinkedList<AnimatedSprite> trees;

	/**
	 * Prepares only what does not depend on the mode: the bonus text paint, the fading text
	 * overlay sized to the canvas, an empty tree list and, for unlocked levels 2 and 3, the forest
	 * and river sprites. level, hud and menu stay null until initMode creates them.
	 */
	public GameController(FullscreenActivity activity,
			CanvasArea canvasPlayerField) {

		this.activity = activity;
		this.canvasArea = canvasPlayerField;

		textPaint = new Paint();
		textPaint.setAlpha(255);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(activity.gameTypeface);
		textPaint.setTextSize(activity.getResources().getDimension(
				R.dimen.resultoverlayheader));
		textPaint.setShadowLayer(0.1f, 1.5f, 1.5f, Color.BLACK);

		overlay = new FadingText(activity, canvasPlayerField.width,
				canvasPlayerField.height);

		if (activity.gameData.unlockedLevels.contains(2))
			FullscreenActivity.spriteCache.loadForestBitmaps();
		if (activity.gameData.unlockedLevels.contains(3))
			FullscreenActivity.spriteCache.loadRiverBitmaps();

		trees = new LinkedList<AnimatedSprite>();

	}

	/**
	 * Created only by initMode(3); each use of it here is guarded by mode == 3.
	 */
	River raftManager;
	/**
	 * Created only by initMode(2) and used only on mode 2 paths.
	 */
	FlashingSprite spawner;

	/**
	 * Decodes the current mode's drawable and scales it to the player field on every call; unlike
	 * loadBackgroundBitmaps it does not fill SpriteCache.
	 */
	private Bitmap loadBackground() {
		Bitmap newBackground;
		Resources res = null;
		int drawResource;
		if (mode == 2) {
			res = activity.getResources();
			drawResource = R.drawable.background_forest;
		} else if (mode == 3) {
			res = activity.getResources();
			drawResource = R.drawable.background_river;
		} else {
			res = activity.getResources();
			drawResource = R.drawable.background;
		}
		newBackground = BitmapFactory.decodeResource(res, drawResource);
		newBackground = Bitmap.createScaledBitmap(newBackground,
				activity.playerField.width, activity.playerField.height, true);
		return newBackground;

	}

	/**
	 * Refills the SpriteCache backgrounds only when needsBackgroundReload reports a missing or
	 * wrongly sized background. The river picture is decoded only once level 3 is unlocked; the
	 * forest and default pictures are decoded every time.
	 */
	private void loadBackgroundBitmaps() {
		if (needsBackgroundReload()) {

			SpriteCache.backgroundForest = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.background_forest);
			SpriteCache.backgroundForest = Bitmap.createScaledBitmap(
					SpriteCache.backgroundForest, activity.playerField.width,
					activity.playerField.height, true);

			if (activity.gameData.unlockedLevels.contains(3)) {
				SpriteCache.backgroundRiver = BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.background_river);
				SpriteCache.backgroundRiver = Bitmap.createScaledBitmap(
						SpriteCache.backgroundRiver,
						activity.playerField.width,
						activity.playerField.height, true);
			}

			SpriteCache.background = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.background);
			SpriteCache.background = Bitmap.createScaledBitmap(
					SpriteCache.background, activity.playerField.width,
					activity.playerField.height, true);

		}

	}

	/**
	 * Switches from play to the end-of-round menu: the HUD is hidden, paused is set, the extra
	 * overlay view is removed and menu.finishRound is called.
	 */
	public void showMenu() {

		hud.visible = false;
		paused = true;
		hideOverlay();
		menu.finishRound();

	}

	/**
	 * A fresh paint undoes the shrinking and fading that fadeBonusText applied last time, so every
	 * bonus starts at alpha 255 and full header size.
	 */
	public void startBonusFade() {
		textPaint = new Paint();
		textPaint.setAlpha(255);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(activity.gameTypeface);
		textPaint.setTextSize(activity.getResources().getDimension(
				R.dimen.resultoverlayheader));
		textPaint.setShadowLayer(0.1f, 1.5f, 1.5f, Color.BLACK);

		showBonusText = true;

	}

	/**
	 * Only flags the reset; update applies it on its next pass.
	 */
	public void requestReset() {
		activity.playSound(11);
		resetPending = true;

	}

	public void requestBonusSpawn() {

		bonusSpawnPending = true;

	}

	/**
	 * Each step, at most once per 60 ms, lowers alpha by 3 and text size by 1.5. From alpha 255 it
	 * takes 52 steps to reach 99, a little over 3.1 s, shrinking the text by 78 px, and the step
	 * after that hides it.
	 */
	public void fadeBonusText() {
		if (showBonusText) {

			if (System.currentTimeMillis() - lastFadeTime > 60) {

				if (textPaint.getAlpha() > 100) {
					textPaint.setAlpha(textPaint.getAlpha() - 3);
					textPaint.setTextSize(textPaint.getTextSize() - 1.5f);
				} else {
					showBonusText = false;
				}

				lastFadeTime = System.currentTimeMillis();
			}

		}
	}

	/**
	 * One tick covers reset, movement, shot collisions, target attacks, the round-end check and
	 * merging of bonus opponents, then tree or river animation.
	 */
	public void update() {

		boolean fullPass = true;
		// extra 8 throttles the game update to every 80 ms
		if (activity.gameData.isExtraInEffect(8)) {

			// lastFullPassTime holds the time of the last full pass. Passes within 80 ms skip
			// movement, collisions and spawning, but not the reset below or the tree and river
			// animation.
			if (lastFullPassTime + 80 >= System.currentTimeMillis()) {
				fullPass = false;
			} else {
				lastFullPassTime = System.currentTimeMillis();
			}

		}

		// Every target not in state 7 flashes and gets lives equal to its columns.
		if (resetPending) {

			for (FigureBox target : targets) {
				if (target.state != 7) {
					target.startFlash();
					target.lives = target.columns;
				}
			}

			resetPending = false;
		}

		if (fullPass) {

			hud.updateButtons();

			for (Snowman snowball : snowballs) {

				// Animation and footprints wait for nextActionTime, but the arrival checks below
				// still run during that hold.
				if (nextActionTime < System.currentTimeMillis()) {

					// With extra 10 in effect every snowman is marked active, and one that was
					// inactive and not in state 7 is first put back to idle; without it every
					// snowman is inactive.
					if (activity.gameData.isExtraInEffect(10)) {

						if (!snowball.active && snowball.state != 7) {

							snowball.resetToIdle();

						}

						snowball.active = true;

					} else {

						snowball.active = false;

					}
					snowball.updateAnimation();
					if (mode == 2) {
						// In mode 2 the trees are passed to clampToTargets on each step.
						snowball.clampToTargets(trees);
					}
					snowball.updateFootprints();
				}

				if (roundRunning) {

					// The snap repeats on every pass while resuming stays set, and each time it
					// restarts the nextActionTime hold.
					if (resuming) {
						nextActionTime = System.currentTimeMillis();
						snowball.snapToTarget();
						snowball.updateBounds();
					}

					// State 8 marks a counted snowman, so the check does not count it twice while
					// it keeps that state. The pause is 1000 ms, or 2200 ms when there are 25 or
					// more snowmen.
					if (snowball.atTarget() && snowball.state != 8) {
						snowball.state = 8;
						finishedCount++;

						long endTime = 1000;
						if (snowballs.size() >= 25) {
							endTime = 2200;
						}

						snowball.pauseFor(endTime);

					}

				}

				// Finished shots are gathered here and removed after the loop rather than inside
				// the for-each over the same collection.
				LinkedList<Snowball> effectsToRemove = new LinkedList<Snowball>();
				for (Snowball effect : snowball.effects) {
					effect.update();

					if (effect.launched) {

						// A handleHit that returns true ends the search, so a shot hits at most
						// one target.
						for (FigureBox target : targets) {

							if (target.handleHit(effect)) {
								break;
							}

						}

						// The wall stops snowman shots only after placement has finished; while it
						// is being aimed they pass through.
						if (aimer != null && !placingIceWall) {
							if (aimer.touchesMidBoxes(effect.hitbox)) {
								effect.onHit(aimer);
							}
						}

						if (mode == 2) {

							for (AnimatedSprite next : trees) {

								if (next.collidesWith(effect.hitbox)) {
									// A tree stops a snowman's shot only when the thrower
									// stands higher on screen (smaller bottomY) than the tree's
									// base. Every tree it touches is started.
									if (snowball.bottomY < next.bottomY) {
										next.start();
										effect.onMissed();
									}

								}

							}

						}

					} else if (effect.done) {
						effectsToRemove.add(effect);
					} else {
						// In mode 3, a shot not yet launched whose origin lies in the river is
						// deactivated and leaves a ripple at that point.
						if (!effect.launched && mode == 3) {

							if (raftManager.isWithinRiver(effect.originX,
									effect.originY)) {
								effect.deactivate();
								raftManager.addRipple(effect.originX,
										effect.originY);
							}

						}
					}
				}

				for (Snowball removeme : effectsToRemove) {
					snowball.effects.remove(removeme);
				}

			}

			// Each target moves, is counted on arrival, and then has its own shots processed.
			for (FigureBox target : targets) {

				target.update();
				if (roundRunning) {

					if (target.state == 1) {
						target.moveTowardTarget();
					}

					if (resuming) {
						nextActionTime = System.currentTimeMillis();
						target.snapToTarget();
						target.updateBounds();
					}

					// Reaching state 0 while roundRunning counts the target once; state 8 then
					// keeps it from being counted again.
					if (target.state == 0 && roundRunning) {
						this.finishedCount++;
						target.state = 8;
					}
				} else {

					// After roundRunning is cleared, targets in state 1 still walk but are no
					// longer counted.
					if (target.state == 1) {
						target.moveTowardTarget();
					}

				}

				target.updateFootprints();

				LinkedList<Snowball> trash = new LinkedList<Snowball>();
				// The lock on target.effects covers the update, the hit tests and the removal of
				// done shots, so code locking the same collection waits until this target's pass
				// is over.
				synchronized (target.effects) {
					for (Snowball effect : target.effects) {

						effect.update();
						if (effect.launched) {

							if (mode == 2) {

								for (AnimatedSprite next : trees) {

									// Target shots stop at the first tree they touch, wherever
									// the target stands.
									if (next.collidesWith(effect.hitbox)) {

										next.start();
										effect.onMissed();
										break;
									}

								}

							}

							// The first snowman that accepts the hit ends the search and adds one
							// to gameData.hits.
							for (Snowman next : snowballs) {
								if (next.handleHit(effect)) {
									activity.gameData.hits++;
									break;
								}

							}

							// Unlike snowman shots, target shots test the wall's body boxes even
							// while it is being aimed; a shot that already hit something is not
							// applied to the wall again.
							if (aimer != null) {
								if (aimer.intersectsBodyBoxes(effect.hitbox)) {
									if (!effect.hitTarget) {
										effect.onHit(aimer);
									}
								}
							}

						} else if (effect.done) {
							trash.add(effect);
						} else {
							if (!effect.launched && mode == 3) {

								if (raftManager.isWithinRiver(effect.originX,
										effect.originY)) {
									effect.deactivate();
									raftManager.addRipple(effect.originX,
											effect.originY);
								}

							}
						}
					}

					for (Snowball canDelete : trash) {
						target.effects.remove(canDelete);
					}

				}

				// lastSpawnTime is shared by all targets and reset inside the loop, so once 3000
				// ms have passed only the first target in list order gets maybeAttack, and the
				// rest see the new time. With three targets, target 0 is asked on the first pass
				// after each 3000 ms interval.
				if (lastSpawnTime + 3000 < System.currentTimeMillis()) {

					target.maybeAttack();
					lastSpawnTime = System.currentTimeMillis();

				}
				// Called once per target per pass; its 60 ms gate keeps the fade speed the same
				// however many targets there are.
				fadeBonusText();
			}

			// The round ends once finishedCount reaches the number of snowmen plus targets, so
			// each must be counted exactly once. Ending the round slows movement to divisor 3 (4 on
			// tablets) and 40 ms steps and holds all actions for 1000 ms.
			if (finishedCount >= snowballs.size() + targets.size()) {
				if (roundRunning) {
					roundRunning = false;

					if (activity.isTablet) {
						GameSprite.speedDivisor = 4;
					} else {
						GameSprite.speedDivisor = 3;
					}
					GameSprite.moveIntervalMs = 40;
					nextActionTime = System.currentTimeMillis() + 1000;

					// All targets go to state 0, replacing whatever state they had when the count
					// completed.
					Iterator<FigureBox> iter = targets.iterator();
					while (iter.hasNext()) {
						iter.next().state = 0;
					}

				}

			}

			// The bonus target is added here, after the loops over targets have finished.
			if (bonusSpawnPending) {
				bonusSpawnPending = false;
				spawnBonusTarget();

			}

			// Bonus opponents queued by onSnowmanKnockedOut join snowballs only here, after every
			// loop over snowballs in this pass has finished.
			ArrayList<Snowman> pending = pendingSnowballs;
			// The field is read once into pending; onSnowmanKnockedOut locks the same list object
			// while it swaps in a new one.
			if (pending != null) {
				synchronized (pending) {
					Iterator<Snowman> iterator = pendingSnowballs.iterator();
					while (iterator.hasNext()) {
						Snowman next = iterator.next();
						snowballs.add(next);
					}
					pendingSnowballs = null;
				}

			}

		}

		/************* TREE ANIM **************/

		if (mode == 2) {

			// Tree frames, the spawner and the river advance on every tick, throttled passes
			// included.
			for (AnimatedSprite tree : trees) {
				tree.advanceFrame();
			}

			spawner.update();

			// Once 6000 ms have passed since endTime, each tick rolls a 25% chance to start a
			// flash; a failed roll moves endTime to now, so the next roll comes another 6000 ms
			// later.
			if (spawner.endTime + 6000 < System.currentTimeMillis()) {

				if (Math.random() < 0.25) {

					int flash_x = -1;
					int flash_y = -1;

					// Random points across the canvas are drawn until isValidDropPoint accepts
					// one.
					while (!isValidDropPoint(flash_x, flash_y)) {
						flash_x = (int) (canvasArea.width * Math.random());
						flash_y = (int) (canvasArea.getHeight() * Math
								.random());
					}

					// The flash lasts 8000 to 14999 ms, and its top-left corner sits 30% of the
					// bitmap's width and height above and left of the chosen point; the last two
					// arguments are random values from 0 to 5 and from 0 to 2.
					spawner.start((int) (Math.random() * 7000) + 8000,
							(int) (flash_x - spawner.bitmap.getWidth() * 0.3),
							(int) (flash_y - spawner.bitmap.getHeight() * 0.3),
							(int) (Math.random() * 6), (int) (Math.random() * 3));
				} else {
					spawner.endTime = System.currentTimeMillis();
				}

			}

		} else {

			if (mode == 3) {

				raftManager.update();

			}

		}

	}

	/**
	 * Networked counterpart of update: remote figures from activity.multiplayer take the place of
	 * snowmen, hits on local targets are sent to the peer with sendFigure, and the round is
	 * decided once remoteCountdown is 0 and the menu is idle.
	 */
	public void updateStage() {

		// The whole step is skipped while the multiplayer debugMode flag is set.
		if (!activity.playerField.multiplayer.debugMode) {

			for (int j = 0; j < activity.multiplayer.figures.size(); j++) {

				// The SparseArray is walked by index; keyAt and then get fetch the figure in each
				// slot.
				int key = activity.multiplayer.figures.keyAt(j);
				RemoteCharacter remote = activity.multiplayer.figures.get(key);

				if (nextActionTime < System.currentTimeMillis()) {

					remote.updateFootprints();
					remote.updateAnimation();

				}

				if (roundRunning) {
					// A remote figure at its target adds one to finishedCount and gets a 2000 ms
					// timeout.
					if (remote.atTarget() && remote.state != 8) {

						finishedCount++;
						remote.setTimeout(2000);
					}

					// Here six finished figures clear roundRunning, whatever the list sizes; every
					// target is then sent to the peer and actions wait 1000 ms.
					if (finishedCount >= 6) {
						roundRunning = false;
						for (FigureBox target : targets) {
							activity.multiplayer.sendFigure(target);
						}
						nextActionTime = System.currentTimeMillis() + 1000;
					}

				}

				synchronized (remote.snowballs) {
					// Keys of done shots are collected and removed after the index walk, because
					// removing from the SparseArray during the walk would shift the later indices.
					ArrayList<Integer> cleanupIndices = new ArrayList<Integer>();
					for (int k = 0; k < remote.snowballs.size(); k++) {

						int remoteKey = remote.snowballs.keyAt(k);
						Snowball shot = remote.snowballs.get(remoteKey);

						if (shot == null)
							continue;
						shot.update();
						if (shot.launched) {

							for (FigureBox target : targets) {

								if (target.handleHit(shot)) {

									// A hit on a local target is sent to the peer at once.
									activity.multiplayer.sendFigure(target);
									break;
								}

							}

						}

						else if (shot.done) {
							cleanupIndices.add(remoteKey);
						}

					}

					for (Integer index : cleanupIndices) {

						Log.v("SNOWBALL", "removing  " + index);
						remote.snowballs.remove(index);

					}

				}
			}

			for (FigureBox target : targets) {
				target.update();

				target.updateFootprints();

				if (roundRunning) {
					if (target.state == 1) {
						target.moveTowardTarget();

						// Counts a target whose move step has just brought it to state 0, then
						// sets it to 8 so it is not counted again.
						if (target.state == 0 && target.state != 8) {

							target.state = 8;

							finishedCount++;

						}

					}

				} else {

					if (target.state == 1) {
						target.moveTowardTarget();
					}

				}

				synchronized (target.effects) {
					for (Iterator<Snowball> iter = target.effects.iterator(); iter
							.hasNext();) {
						Snowball effect = iter.next();

						effect.update();
						if (effect.launched) {

							// Target shots are tested against every remote figure; the first
							// tryHitSnowball that returns true ends the search.
							for (int k = 0; k < activity.multiplayer.figures
									.size(); k++) {

								int key = activity.multiplayer.figures
										.keyAt(k);
								if (activity.multiplayer.figures.get(key)
										.tryHitSnowball(effect)) {
									break;
								}

							}

						} else if (effect.done) {
							// Done shots are removed through the iterator, which, unlike removing
							// through the collection, keeps the iteration valid.
							iter.remove();
						}

					}

				}

				fadeBonusText();

				// With the countdown at 0, the menu idle and roundRunning false, every target not
				// in state 7 is set to 5 and sent to the peer.
				if (activity.multiplayer.remoteCountdown == 0
						&& menu.isIdle() && !roundRunning
						&& target.state != 7) {
					target.state = 5;
					activity.multiplayer.sendFigure(target);
				}

			}

			// The same conditions score a round for the local side, show the round-won screen
			// through onRoundWon and release all grabbed pointers.
			if (activity.multiplayer.remoteCountdown == 0 && menu.isIdle()
					&& !roundRunning) {
				activity.multiplayer.localScore++;

				onRoundWon();

				synchronized (touchTargets) {
					touchTargets.clear();
				}
				touchCount = 0;

			}

		}

	}

	/**
	 * Returns the y of a line that starts at 0.4 × height on the left edge and falls by
	 * height/width per pixel. On a 1000 × 600 field the slope is 0.6, so x = 200 gives about 240 −
	 * 120 = 120.
	 */
	protected int getAnchorY40(int startX) {

		int endY = activity.playerField.height;

		float slope = (float) (endY) / (activity.playerField.width);
		return (int) ((int) (endY * 0.4) - slope * startX);

	}

	/**
	 * Activates extra 1, which makes onTouch keep throwing with grabbed targets.
	 */
	public void useFirerate() {
		activity.gameData.useExtra(1);
	}

	/**
	 * While showBonusText is set, "+50" is drawn beside every target not in state 7, using
	 * textPaint as fadeBonusText has shrunk it.
	 */
	public void drawBonusText(Canvas c) {

		if (showBonusText) {
			for (FigureBox next : targets) {
				if (next.state != 7) {
					c.drawText("+50", next.posX + next.image.getWidth() * 0.7f,
							next.posY + next.image.getHeight() / 2, textPaint);
				}
			}

		}
	}

	/**
	 * baseX and baseY centre the wall's image under the finger. Each action picks one of three
	 * positions: snapped to getAimPoint when canPlaceAt rejects the centre, anchored to the 1.4
	 * line (x minus image width, y on the line minus image height) when the finger is inside
	 * isInsideField, or centred on the finger otherwise. Move shows OK or error imagery, down only
	 * positions the wall, and up commits it.
	 */
	public void handleAimingTouch(MotionEvent event) {
		int baseX = (int) event.getX() - ObstacleSprite.image.getWidth() / 2;
		int baseY = (int) event.getY() - ObstacleSprite.image.getHeight() / 2;

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// On every move the image is reset to the OK version, then turns to the error version
			// if the aim overlaps any target or tree.
			ObstacleSprite.image = SpriteCache.iceWallSetupOk;
			if (canPlaceAt(baseX, baseY)) {

				if (isInsideField((int) event.getX(), (int) event.getY())) {
					int anchorX = (int) event.getX()
							- ObstacleSprite.image.getWidth();
					int anchorY = getAnchorY140(anchorX)
							- ObstacleSprite.image.getHeight();
					aimer.x = anchorX;
					aimer.y = anchorY;
					aimer.layoutBoxes();

					for (FigureBox target : targets) {

						if (aimer.touchesMidBoxes(target.bounds)) {
							ObstacleSprite.image = SpriteCache.iceWallSetupError;
						}
					}

					if (mode == 2) {
						for (AnimatedSprite next : trees) {

							if (aimer.touchesMidBoxes(next.bodyBox)) {
								ObstacleSprite.image = SpriteCache.iceWallSetupError;
							}

						}
					}

				} else {
					aimer.x = baseX;
					aimer.y = baseY;

					aimer.layoutBoxes();

					for (FigureBox target : targets) {

						if (aimer.touchesMidBoxes(target.bounds)) {

							ObstacleSprite.image = SpriteCache.iceWallSetupError;

						}
					}

					if (mode == 2) {
						for (AnimatedSprite next : trees) {

							if (aimer.touchesMidBoxes(next.bodyBox)) {

								ObstacleSprite.image = SpriteCache.iceWallSetupError;

							}

						}
					}

				}
			} else {

				// Outside the placeable area the wall slides along the getAimPoint line at the
				// finger's x.
				Point cod = getAimPoint(baseX);

				aimer.y = cod.y;
				aimer.x = cod.x;
				aimer.layoutBoxes();

				for (FigureBox target : targets) {

					if (aimer.touchesMidBoxes(target.bounds)) {
						ObstacleSprite.image = SpriteCache.iceWallSetupError;
					}
				}

				if (mode == 2) {
					for (AnimatedSprite next : trees) {

						if (aimer.touchesMidBoxes(next.bodyBox)) {
							ObstacleSprite.image = SpriteCache.iceWallSetupError;
						}

					}
				}

			}

		}

		// Down only repositions the wall; overlap feedback waits for the first move.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (canPlaceAt(baseX, baseY)) {

				if (isInsideField((int) event.getX(), (int) event.getY())) {
					int anchorX = (int) event.getX()
							- ObstacleSprite.image.getWidth();
					int anchorY = getAnchorY140(anchorX)
							- ObstacleSprite.image.getHeight();
					aimer.x = anchorX;
					aimer.y = anchorY;

				} else {

					aimer.x = baseX;
					aimer.y = baseY;

				}
			} else {

				Point cod = getAimPoint(baseX);

				aimer.y = cod.y;
				aimer.x = cod.x;
			}

		}

		// On release the position is worked out as on move, and blocked is set if the wall
		// overlaps a target not in state 7 or, in mode 2, a tree.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			boolean blocked = false;

			if (canPlaceAt(baseX, baseY)) {

				if (isInsideField((int) event.getX(), (int) event.getY())) {
					int anchorX = (int) event.getX()
							- ObstacleSprite.image.getWidth();
					int anchorY = getAnchorY140(anchorX)
							- ObstacleSprite.image.getHeight();
					aimer.x = anchorX;
					aimer.y = anchorY;

				} else {

					aimer.x = baseX;
					aimer.y = baseY;

				}

				aimer.layoutBoxes();

				for (FigureBox target : targets) {
					if (target.state == 7) {
						continue;
					}
					if (aimer.touchesMidBoxes(target.bounds)) {

						ObstacleSprite.image = SpriteCache.iceWallSetupError;
						blocked = true;

					}
				}

				if (mode == 2) {
					for (AnimatedSprite next : trees) {

						if (aimer.touchesMidBoxes(next.bodyBox)) {
							ObstacleSprite.image = SpriteCache.iceWallSetupError;
							blocked = true;
						}

					}
				}

				if (!blocked) {

					aimer.moveTo(aimer.x, aimer.y);

				} else {
					// A blocked drop shows a toast and leaves placingIceWall set, so later touches
					// keep aiming.
					Toast.makeText(activity,
							activity.getString(R.string.icewall_space_occupied),
							Toast.LENGTH_SHORT).show();
				}

			} else {

				// A release outside the placeable area is committed on the aim line without the
				// overlap checks.
				Point cod = getAimPoint(baseX);

				aimer.moveTo(cod.x, cod.y);

			}

			if (!blocked) {
				placingIceWall = false;
			}
			// else: we still need to position the icewall

		}

	}

	/**
	 * Acts only while roundRunning is false and the field is visible: the screen size is read
	 * again, the backgrounds are rebuilt if the size no longer matches, the mode's cached one is
	 * chosen, and StartEmptyThreadTask is posted 120 ms later on a Handler tied to the calling
	 * thread's looper.
	 */
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (!roundRunning && activity.playerField.getVisibility() == View.VISIBLE) {
			activity.playerField.initScreenSize();
			loadBackgroundBitmaps();

			if (mode == 1) {
				background = SpriteCache.background;
			} else if (mode == 2) {
				background = SpriteCache.backgroundForest;
			} else {
				background = SpriteCache.backgroundRiver;
			}

			new Handler().postDelayed(new StartEmptyThreadTask(this), 120);

		}

	}

	/**
	 * An expanded extra overlay is collapsed first, but the touch still goes on to the game.
	 * Figures respond only once nextActionTime has passed and roundRunning is false, which update
	 * sets once every figure has been counted.
	 */
	public void onTouch(View v, MotionEvent event) {
		if (isOverlayShown()) {
			ExtraOverlay ol = (ExtraOverlay) activity
					.findViewById(R.id.extraOverlay);
			ol.collapse();

		}

		// either place iceWall, or touch figure
		if (!placingIceWall) {

			if (nextActionTime < System.currentTimeMillis() && !roundRunning) {

				// This runs on every event, moves included, so with extra 1 the throw rate follows
				// the rate of touch events.
				if (activity.gameData.isExtraInEffect(1)) {
					if (touchCount > 0) {
						// selected figures keep throwing while extra 1 is active
						synchronized (touchTargets) {
							for (int i = 0; i < touchTargets.size(); i++) {
								int key = touchTargets.keyAt(i);
								FigureBox target = touchTargets.get(key);

								// Extra 2 picks throwSnowball over throwSnowflake, thrown at full
								// charge and at the target's speed.
								if (activity.gameData.isExtraInEffect(2)) {
									target.throwSnowball(1.0f, target.speed);
								} else {
									target.throwSnowflake(1.0f, target.speed);
								}

							}
						}

					}
				}

				// Masked actions let a second finger's down and up reach onTouchDown and
				// onTouchUp.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN
						|| event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
					onTouchDown(event);
				}

				if (event.getActionMasked() == MotionEvent.ACTION_UP
						|| event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
					onTouchUp(event);
				}

				if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					onTouchMove(event);
				}

			}

		} else {
			// aiming with the icewall
			if (placingIceWall) {
				handleAimingTouch(event);

			}
		}

	}

	/**
	 * Scores a finished snowman: 250 for a ComputerOpponent and 100 otherwise, with the matching
	 * KO stat, and lowers opponentsLeft. Every 25th call queues bonus opponents, mode 3 notifies
	 * every raft, and at zero opponents left the round is won.
	 */
	public void onSnowmanKnockedOut(Snowman snowman) {

		boolean isComputer = snowman instanceof ComputerOpponent;
		int points;
		if (isComputer) {

			points = 250;
		} else {

			points = 100;
		}
		level.setScore(level.getScore() + points);

		if (isComputer) {

			activity.gameData.strongOpponentKOs += 1;
		} else {

			activity.gameData.totalOpponentKOs += 1;

		}

		level.decrementOpponents();

		spawnCounter++;

		// Every 25th finished snowman queues getTierBonus extra ComputerOpponents. Each one adds one
		// to opponentsLeft, so the round lasts until they too have finished.
		if (spawnCounter % 25 == 0) {

			// getTierBonus takes the current round count and gives the number of bonus opponents.
			int bonusCount = RoundTracker.getTierBonus(level.getRoundCount());
			// spawn bonus opponents
			ArrayList<Snowman> pending = pendingSnowballs;
			if (pending != null) {

				synchronized (pending) {
					pendingSnowballs = new ArrayList<Snowman>();
				}

			} else {
				pendingSnowballs = new ArrayList<Snowman>();
			}

			for (int i = 0; i < bonusCount; i++) {

				// Bonus opponents get ids from 1000 upward, apart from the 0-based ids of
				// loadLevel's snowmen.
				ComputerOpponent enemy = new ComputerOpponent(
						activity.playerField, activity, i + 1000);

				// Even-numbered ones start half an image width left of the field and odd-numbered
				// ones half an image width above it: i = 0 gets posX −w/2 and i = 1 gets posY
				// −w/2, where w is the image width.
				if (i % 2 == 0) {
					enemy.posX = -enemy.image.getWidth() / 2;
				} else {
					enemy.posY = -enemy.image.getWidth() / 2;
				}
				enemy.initSpawn();

				enemy.state = 1;
				synchronized (pendingSnowballs) {
					pendingSnowballs.add(enemy);
				}

				level.opponentsLeft++;

			}

		}

		// handle river
		if (mode == 3) {
			for (int i = 0; i < raftManager.rafts.length; i++) {
				Log.e("RIVER", "notifiying raft nr: " + i);
				// Every raft's stunTarget is called with the finished snowman.
				raftManager.rafts[i].stunTarget(snowman);
			}

		}

		// With no opponents left the round is over: touches are dropped, every target is marked hit,
		// and each remaining hit earns 50 points. For example, 3 hits left add 150, matching the
		// "+50" drawn over each target.
		if (level.getOpponentsLeft() <= 0) {
			level.setWon(true);

			synchronized (touchTargets) {
				touchCount = 0;
				touchTargets.clear();
			}

			// runOnUiThread runs the Thread object's run() on the UI thread; no new thread is
			// started.
			activity.runOnUiThread(new Thread(new LevelClearedTask(this)));

			for (FigureBox target : targets) {
				target.markHit();
			}

			level.addScore(level.hitsLeft * 50);
			startBonusFade();

		}
	}

	/**
	 * Text is put only while capacity remains; when the queue is full the text is not queued and a
	 * TrimQueueTask starts on a new thread. If put is interrupted, the trace is printed and the
	 * text is not queued.
	 */
	public void enqueueMessage(String text) {
		try {

			Log.v("SendAndReceiveThread",
					"adding message to message queue: " + text);
			Log.v("SendAndReceiveThread", "queue capacity is: "
					+ messageQueue.remainingCapacity());

			if (messageQueue.remainingCapacity() > 0) {
				messageQueue.put(text);
			} else {
				Log.v("SendAndReceiveThread",
						"queue is full, removing: " + messageQueue.size());
				new Thread(new TrimQueueTask(this)).start();
			}

		} catch (InterruptedException e) {

			e.printStackTrace();
		}

	}

	/**
	 * The triangle has corners (0, line140(0)), (width, line140(width)) and (width, height), the
	 * area below the 1.4 line. On 1000 × 600 the corners are (0, 840), (1000, 240) and (1000,
	 * 600), and (900, 500) is inside because the line sits at about 300 there.
	 */
	protected boolean isInsideField(int x, int y) {

		// TOP LEFT
		int topLeftX = 0;
		int topLeftY = getAnchorY140(0);

		// TOP RIGHT
		int topRightX = activity.playerField.width;
		int topRightY = getAnchorY140(topRightX);

		// BOTTOM RIGHT
		int bottomRightX = activity.playerField.width;
		int bottomRightY = activity.playerField.height;

		return FullscreenActivity.isPointInTriangle(x, y, bottomRightX,
				bottomRightY, topRightX, topRightY, topLeftX, topLeftY);

	}

	/**
	 * True when the wall's base or tail boxes meet the given rect; with no wall, nothing overlaps.
	 */
	public boolean overlapsAim(Rect hitbox) {

		if (aimer != null && aimer.intersectsBaseOrTail(hitbox)) {

			return true;

		}

		return false;
	}

	/**
	 * Same line as getAnchorY40 but starting at 0.3 × height, so its y turns negative past x = 0.3
	 * × width.
	 */
	public int getAnchorY30(int startX) {

		int endY = activity.playerField.height;
		float slope = (float) (endY) / (activity.playerField.width);

		return (int) ((int) (endY * 0.3) - slope * startX);

	}

	/**
	 * Activates extra 2, which switches throws to throwSnowball.
	 */
	public void usePowerball() {
		activity.gameData.useExtra(2);

	}

	/**
	 * The painting order decides what covers what: river waves, background, splashes and rafts,
	 * wall shadow, footprints and shadows, dead sprites, back effects, snowman sprites, snowman
	 * front effects, the wall, target front effects, target sprites, overlay effects, spawner,
	 * bonus text and finally the fading text.
	 */
	public void draw(Canvas canvas) {

		if (mode == 3) {
			raftManager.drawWaves(canvas);
		}

		canvas.drawBitmap(background, 0, 0, null);

		if (mode == 3) {
			raftManager.drawSplashes(canvas);
			raftManager.drawRafts(canvas);

		}

		// should not be visible while placing icewall
		if (aimer != null && !placingIceWall) {

			aimer.drawShadow(canvas);

		}

		// The live lists keep their own order; only these copies are sorted.
		sortedTargets.clear();
		sortedSnowballs.clear();
		for (FigureBox target : targets) {
			sortedTargets.add(target);
		}
		Collections.sort(sortedTargets);

		for (Snowman snowball : snowballs) {
			sortedSnowballs.add(snowball);
		}
		Collections.sort(sortedSnowballs);

		for (Snowman snowball : sortedSnowballs) {
			snowball.drawFootprints(canvas);
			snowball.drawShadow(canvas);
		}

		for (FigureBox target : sortedTargets) {

			target.drawFootprints(canvas);

			// Extra 9 switches targets to the glow shadow here and to drawWithGlow further down.
			if (!activity.gameData.isExtraInEffect(9)) {
				target.drawShadow(canvas);
			} else {
				target.drawGlowShadow(canvas);
			}
		}

		for (FigureBox target : sortedTargets) {
			target.drawDeadSprite(canvas);
		}
		for (Snowman snowball : sortedSnowballs) {
			snowball.drawDeadSprite(canvas);
			snowball.drawPowerUp(canvas);
		}

		for (Snowman snowball : sortedSnowballs) {
			snowball.drawBackEffects(canvas);
		}

		for (FigureBox target : sortedTargets) {
			target.drawBackEffects(canvas);
		}

		// In mode 2, sprites are interleaved with the trees by bottomY so each tree covers
		// what stands behind it. Snowmen are banded by trees 1, 2, 3 and targets by trees 0, 4, 5.
		// This relies on trees holding all six in initMode's order, whose y positions
		// rise within each group (0, 0.15h, 0.40h and 0, 0.25h, 0.575h).
		if (mode == 2) {

			for (Snowman snowball : sortedSnowballs) {
				if (snowball.bottomY <= trees.get(1).bottomY) {
					snowball.drawSprite(canvas);
				}
			}

			trees.get(1).draw(canvas);

			for (Snowman snowball : sortedSnowballs) {
				if (snowball.bottomY <= trees.get(2).bottomY
						&& snowball.bottomY > trees.get(1).bottomY) {
					snowball.drawSprite(canvas);
				}
			}

			trees.get(2).draw(canvas);

			for (Snowman snowball : sortedSnowballs) {
				if (snowball.bottomY <= trees.get(3).bottomY
						&& snowball.bottomY > trees.get(2).bottomY) {
					snowball.drawSprite(canvas);
				}
			}

			trees.get(3).draw(canvas);

			for (Snowman snowball : sortedSnowballs) {
				if (snowball.bottomY > trees.get(3).bottomY) {
					snowball.drawSprite(canvas);
				}
			}

		} else {
			for (Snowman snowball : sortedSnowballs) {
				snowball.drawSprite(canvas);
			}
		}

		for (Snowman snowball : sortedSnowballs) {
			snowball.drawFrontEffects(canvas);
		}

		// The wall is drawn even while being aimed, above the snowman front effects but below the
		// target front effects and sprites.
		if (aimer != null) {
			aimer.draw(canvas);
		}

		for (FigureBox target : sortedTargets) {
			target.drawFrontEffects(canvas);
		}

		if (mode == 2) {

			for (FigureBox target : sortedTargets) {
				if (target.bottomY <= trees.get(0).bottomY) {

					if (!activity.gameData.isExtraInEffect(9))

					{
						target.drawSprite(canvas);

					} else {
						target.drawWithGlow(canvas);
					}

				}
			}

			trees.get(0).draw(canvas);

			for (FigureBox target : sortedTargets) {
				if (target.bottomY <= trees.get(4).bottomY
						&& target.bottomY > trees.get(0).bottomY) {
					if (!activity.gameData.isExtraInEffect(9))

					{
						target.drawSprite(canvas);

					} else {
						target.drawWithGlow(canvas);
					}
				}
			}

			trees.get(4).draw(canvas);

			for (FigureBox target : sortedTargets) {
				if (target.bottomY <= trees.get(5).bottomY
						&& target.bottomY > trees.get(4).bottomY) {
					if (!activity.gameData.isExtraInEffect(9))

					{
						target.drawSprite(canvas);

					} else {
						target.drawWithGlow(canvas);
					}
				}
			}

			trees.get(5).draw(canvas);

			for (FigureBox target : sortedTargets) {
				if (target.bottomY > trees.get(5).bottomY) {
					if (!activity.gameData.isExtraInEffect(9))

					{
						target.drawSprite(canvas);

					} else {
						target.drawWithGlow(canvas);
					}
				}
			}

		} else {

			for (FigureBox target : sortedTargets) {

				if (!activity.gameData.isExtraInEffect(9))

				{
					target.drawSprite(canvas);

				} else {
					target.drawWithGlow(canvas);
				}

			}

		}

		for (Snowman snowball : sortedSnowballs) {
			snowball.drawOverlayEffects(canvas);
		}

		for (FigureBox target : sortedTargets) {
			target.drawOverlayEffects(canvas);
		}
		if (mode == 2) {

			// DRAW ICE WALL SPAWN
			spawner.draw(canvas);

		}

		drawBonusText(canvas);

		// Overlay
		overlay.draw(canvas);

	}

	/**
	 * Handles one newly pressed pointer, found with getActionIndex. The first active target under
	 * it starts charging and is mapped to the pointer id; snowmen in state 7 are then checked for
	 * power-up taps, even if a target was grabbed. An unhandled press goes to the HUD buttons when
	 * the menu is idle, and to the menu's forward and back buttons otherwise.
	 */
	public void onTouchDown(MotionEvent event) {

		boolean handled = false;
		int index = event.getActionIndex();

		// MULTITASK SUPPORT
		int pointerId = event.getPointerId(index);

		if (!paused) {

			for (FigureBox target : targets) {
				if (!target.isActive()
						|| !target.containsPoint((int) event.getX(index),
								(int) event.getY(index))) {
					continue;
				}
				target.beginCharge(pointerId);

				synchronized (touchTargets) {
					touchCount++;
					touchTargets.put(pointerId, target);
				}
				if (networked) {
					activity.multiplayer.sendFigure(target);
				}
				handled = true;
				break;
			}
			// look for hidden snowballs
			for (Snowman snowball : snowballs) {

				// Snowmen in state 7 react to a tap with collectPowerUp.
				if (snowball.state == 7) {

					if (snowball.isPointInPowerUp((int) event.getX(index),
							(int) event.getY(index))) {

						snowball.collectPowerUp();
						handled = true;
						break;
					}

				}

			}

		}

		if (!handled && menu.isIdle()) {

			// HUD and menu hit tests use getX() and getY(), the first pointer's position, and only
			// mark a button pressed; onTouchUp acts on it.
			if (hud.isExitHit((int) event.getX(), (int) event.getY())) {
				hud.setExitPressed();
			} else if (hud.isPauseHit((int) event.getX(), (int) event.getY())) {
				hud.setPausePressed();
			} else if (hud.handleSoundTouch((int) event.getX(), (int) event.getY())) {
				hud.setSoundPressed();
			}

		} else if (!menu.isIdle()) {

			if (menu.hitForward((int) event.getX(), (int) event.getY())) {

				menu.pressForward();

			} else {
				if (menu.hitBack((int) event.getX(), (int) event.getY())) {
					menu.pressBack();
				}
			}
		}

	}

	/**
	 * True where a figure may stand. In mode 3 that is the triangle (0.09w, h), (w, 0.11h), (w,
	 * h). Otherwise it is the right 15% band, the bottom 15% band, or the triangle below the line
	 * from (0, 0.85h) to (0.85w, 0). On 1000 × 600 that line is about y = 511 − 0.6x, so (600,
	 * 400) passes and (100, 100) does not.
	 */
	public boolean canPlaceAt(int x, int y) {

		if (mode == 3) {

			int fieldWidth = activity.playerField.width;
			int fieldHeight = activity.playerField.height;

			return FullscreenActivity.isPointInTriangle(x, y,
					(int) (fieldWidth * 0.09f), fieldHeight, fieldWidth,
					(int) (fieldHeight * 0.11f), fieldWidth, fieldHeight);

		} else {
			int fieldWidth = activity.playerField.width;
			int fieldHeight = activity.playerField.height;
			int width = (int) (fieldWidth - fieldWidth * 0.15f);
			int height = (int) (fieldHeight - fieldHeight * 0.15f);

			if (x > width) {
				return true;
			}
			if (y > height) {
				return true;
			}

			// top left
			int x1 = 0;
			int y1 = height + 1;

			// top right
			int x2 = width + 1;
			int y2 = height + 1;

			// bottom right
			int x3 = width + 1;
			int y3 = 0;

			return FullscreenActivity
					.isPointInTriangle(x, y, x1, y1, x2, y2, x3, y3);

		}

	}

	/**
	 * Same line as getAnchorY40 but starting at 0.52 × height.
	 */
	public int getAnchorY52(int startX) {

		int endY = activity.playerField.height;

		float slope = (float) (endY) / (activity.playerField.width);
		return (int) ((int) (endY * 0.52) - slope * startX);

	}

	/**
	 * Starts play after a menu: refreshes the extra overlay, unpauses, wakes the draw thread,
	 * hides the ad banner and shows the HUD. The null checks cover a field whose draw thread does
	 * not exist yet.
	 */
	public void onPlayStart() {

		ExtraOverlay ol = (ExtraOverlay) activity
				.findViewById(R.id.extraOverlay);

		ol.updateVisibility();

		paused = false;

		if (activity.playerField.drawThread != null) {
			activity.playerField.drawThread.suspended = false;
		}
		activity.hideAdBanner();
		hud.visible = true;

		if (activity.playerField.drawThread != null) {
			activity.playerField.drawThread.setActive(true);
		}

	}

	public void drawMenus(Canvas c) {
		hud.draw(c);
		menu.drawState(c);
	}

	/**
	 * Every pointer in the event is checked, because one move event carries the positions of all
	 * pointers.
	 */
	public void onTouchMove(MotionEvent event) {
		if (!paused) {

			// multitask: each touch id has its target
			for (int i = 0; i < event.getPointerCount(); i++) {

				int pointerId = event.getPointerId(i);
				FigureBox target = null;
				synchronized (touchTargets) {
					target = touchTargets.get(pointerId);
				}
				if (target != null) {

					if (target.isActive()) {

						// The figure is centred horizontally on the finger, with its bottom at the
						// finger.
						int curX = (int) (event.getX(i) - target.image
								.getWidth() * 0.5);
						int curY = (int) (event.getY(i) - target.image
								.getHeight());

						if (canPlaceAt(curX, curY)) {

							// ignore positions on the placed icewall or a tree
							if (!isAimBlocked((int) event.getX(i),
									(int) event.getY(i))
									&& !isInsideTree((int) event.getX(i),
											(int) event.getY(i))) {

								target.posX = curX;

								if (target.posX < 0) {
									target.posX = 0;
								}
								target.posY = curY;

								// Dragging into the top band, less than 0.6 × the HUD button
								// spacing from the top, calls hud.pause; leaving it calls
								// hud.resume when hud.paused is set.
								if (target.posY < hud.getButtonSpacing() * 0.6) {

									hud.pause();

									if (target.posY < 0) {
										target.posY = 0;
									}

								} else {

									if (hud.paused) {
										hud.resume();
									}

								}

								target.updateBounds();
							}
						} else {

							// Outside the placeable area the figure snaps to getAimPoint's line,
							// unless its hit rect there would touch the wall; in that case it
							// stays where it was.
							Point cod = getAimPoint(curX);

							if (!overlapsAim(target.getHitRect(cod.x, cod.y))) {

								target.posY = cod.y;
								target.posX = cod.x;

								if (target.posY < 0) {
									target.posY = 0;
								}

								if (target.posX < 0) {
									target.posX = 0;
								}

								target.updateBounds();

							}

						}

						if (networked) {
							activity.multiplayer.sendFigure(target);
						}

					} else {

						// A target that went inactive while held is released from its pointer.
						target.targetId = -1;
						synchronized (touchTargets) {
							touchCount--;
							touchTargets.remove(pointerId);

						}

					}

				}

			}

		}

	}

	public boolean isAimBlocked(int cx, int cy) {
		if (aimer != null) {
			if (aimer.containsPoint(cx, cy)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Returns where a figure or wall snaps when canPlaceAt rejects it. Outside mode 3 the point
	 * lies on the line from (0, 0.9h) to (0.85w, 0), held at least 60 × scale above the bottom; on
	 * 1000 × 600, x = 425 gives about 540 − 270 = 270. In mode 3 it lies on the line from (0.09w,
	 * h) to (w, 0.11h), the edge of canPlaceAt's triangle, held baseSize above the bottom and at
	 * least 0.09w + baseSize from the left.
	 */
	public Point getAimPoint(int curX) {

		if (mode != 3) {

			double maxY = activity.playerField.getHeight()
					- activity.playerField.getHeight() * 0.1f;
			double fieldWidth = activity.playerField.getWidth();
			double margin = activity.playerField.getWidth() * 0.15f;

			Point cod = new Point(curX,
					(int) (maxY - maxY / (fieldWidth - margin) * curX));

			if (cod.y > activity.playerField.getHeight()
					- activity.playerField.scale * 60.0f) {

				cod.y = (int) (activity.playerField.getHeight() - activity.playerField.scale * 60.0f);
			}

			return cod;
		}

		double rise = activity.playerField.getHeight() * 0.11f
				- activity.playerField.getHeight();
		double fieldWidth = activity.playerField.getWidth();
		double slope = rise / (fieldWidth - fieldWidth * 0.09);
		double topY = activity.playerField.getHeight() * 0.11f;

		Point cod = new Point(curX,
				(int) (topY - fieldWidth * slope + slope * curX));

		if (cod.y > activity.playerField.getHeight() - GameSprite.baseSize) {
			cod.y = activity.playerField.getHeight() - GameSprite.baseSize;
		}

		if (cod.x < fieldWidth * 0.09 + GameSprite.baseSize) {

			cod.x = ((int) (fieldWidth * 0.09)) + GameSprite.baseSize;

		}

		return cod;

	}

	/**
	 * Achievements are checked against the round count of the finished level.
	 */
	public void onLevelCleared() {

		activity.gameData.checkAchievements(level.getRoundCount());
		// Achievements, settings and stats, and the players are saved before the menu is shown.
		activity.gameData.savePreferences();
		activity.gameData.savePlayers();
		showMenu();

	}

	/**
	 * A null canvas is skipped; otherwise only the HUD buttons and the menu are drawn.
	 */
	public void drawPauseMenus(Canvas canvas) {
		if (canvas != null) {
			hud.drawButtons(canvas);
			menu.drawState(canvas);
		}
	}

	/**
	 * Releasing a grabbed target throws with its chargeRatio and the field's height/width ratio
	 * (0.6 on 1000 × 600), then places it as onTouchMove does but without the tree test, and frees
	 * the pointer. With no pointer held, the release fires the HUD or menu button that was pressed
	 * on the matching down, and all pressed flags are cleared.
	 */
	public void onTouchUp(MotionEvent event) {
		if (touchCount > 0) {

			if (!paused) {

				int index = event.getActionIndex();
				int pointerId = event.getPointerId(index);
				FigureBox target = null;
				synchronized (touchTargets) {
					target = touchTargets.get(pointerId);
				}

				if (target != null) {

					if (target.isActive()) {

						int curX = (int) (event.getX(index) - target.image
								.getWidth() * 0.5f);
						int curY = (int) (event.getY(index) - target.image
								.getHeight());

						float ratio = (float) activity.playerField.height
								/ activity.playerField.width;
						if (activity.gameData.isExtraInEffect(2)) {
							target.throwSnowball(target.chargeRatio, ratio);
						} else {
							target.throwSnowflake(target.chargeRatio, ratio);
						}

						if (canPlaceAt(curX, curY)) {

							if (!isAimBlocked((int) event.getX(index),
									(int) event.getY(index))) {
								target.posX = curX;
								target.posY = curY;

								if (target.posY < 0) {
									target.posY = 0;
								}

								if (target.posX < 0) {
									target.posX = 0;
								}

								target.updateBounds();
							}

						} else {

							Point cod = getAimPoint(curX);

							if (!overlapsAim(target.getHitRect(cod.x, cod.y))) {

								target.posY = cod.y;
								target.posX = cod.x;

								if (target.posY < 0) {
									target.posY = 0;
								}

								if (target.posX < 0) {
									target.posX = 0;
								}

								target.updateBounds();

							}

						}

						// After the throw the target returns to state 0 and drops its targetId.
						target.state = 0;
						target.targetId = -1;

						if (networked) {
							activity.multiplayer.sendFigure(target);
						}

						synchronized (touchTargets) {
							touchCount--;
							touchTargets.remove(pointerId);
						}

					} else {

						int state = target.state;
						// An inactive target in state 6 or 7 keeps its state, but the lifted
						// pointer is freed, or touchCount stays up and the HUD stops answering.
						if (state != 6 && state != 7) {
							target.state = 0;
							target.targetId = -1;
						}
						synchronized (touchTargets) {
							touchCount--;
							touchTargets.remove(pointerId);
						}

					}

				}

			}

		} else if (menu.isIdle()) {

			if (hud.isExitHit((int) event.getX(), (int) event.getY())) {
				// A HUD action fires only if onTouchDown marked the same button pressed, so a
				// press that ends on another button does nothing.
				if (hud.exitPressed) {
					hud.releaseExit();
					activity.showTerminateDialog();
				}
			} else if (hud.isPauseHit((int) event.getX(), (int) event.getY())) {
				if (hud.pausePressed) {
					hud.releasePause();
					pauseRound();
				}
			} else if (hud.handleSoundTouch((int) event.getX(), (int) event.getY())) {
				if (hud.soundPressed) {
					hud.releaseSound();
					hud.toggleSound();
				}
			}

			hud.releaseAll();

		} else if (!menu.isIdle()) {

			if (menu.hitForward((int) event.getX(), (int) event.getY())) {
				if (menu.forwardPressed) {
					menu.advance();
				}
			} else if (menu.hitBack((int) event.getX(), (int) event.getY())) {
				if (menu.backPressed) {
					menu.handleBack();
				}
			}

			menu.releaseButtons();

		}

	}

	/**
	 * Always false outside mode 2.
	 */
	public boolean isInsideTree(int x, int y) {
		if (mode == 2) {
			for (AnimatedSprite tree : trees) {
				if (tree.containsPoint(x, y)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * The 1.4 line starts at 1.4 × height on the left, below the field, and meets the right edge
	 * at 0.4 × height. Targets rest on it; on 1000 × 600, x = 900 gives about 840 − 540 = 300.
	 */
	public int getAnchorY140(int startX) {

		int endY = activity.playerField.height;
		float slope = (float) (endY) / (activity.playerField.width);

		return (int) ((int) (endY * 1.4) - slope * startX);

	}

	/**
	 * The draw thread's suspended flag is set before loadLevel replaces targets and snowballs and
	 * is cleared afterwards, and the calling thread sleeps 150 ms in between.
	 * resetExtrasExceptReinforce runs before the rebuild, players are saved, and onPlayStart
	 * resumes play.
	 */
	public void startNextLevel() {
		level.nextLevel();

		hud.visible = true;
		hud.updateHitRects();

		showBonusText = false;

		if (activity.playerField.drawThread != null) {
			activity.playerField.drawThread.suspended = true;
		}

		resuming = false;

		try {
			Thread.sleep(150);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		activity.gameData.resetExtrasExceptReinforce();
		loadLevel(level.getRoundCount());

		if (activity.playerField.drawThread != null) {
			activity.playerField.drawThread.suspended = false;
		}

		hideExtraOverlay();
		clearOverlays();
		activity.gameData.savePlayers();
		onPlayStart();

	}

	/**
	 * Networked counterpart of draw: it paints the local targets and the remote figures from
	 * activity.multiplayer, without trees, river, spawner or bonus text.
	 */
	public void drawScene(Canvas canvas) {
		canvas.drawBitmap(background, 0, 0, null);

		// should not be visible while placing icewall
		if (aimer != null && !placingIceWall) {
			aimer.drawShadow(canvas);
		}

		// clone makes a shallow copy, so sorting it leaves targets in its own order.
		@SuppressWarnings("unchecked")
		ArrayList<FigureBox> filteredList = (ArrayList<FigureBox>) targets.clone();
		Collections.sort(filteredList);

		for (int j = 0; j < activity.multiplayer.figures.size(); j++) {

			int key = activity.multiplayer.figures.keyAt(j);
			RemoteCharacter remote = activity.multiplayer.figures.get(key);
			remote.drawFrontEffects(canvas);

		}

		for (FigureBox target : filteredList) {

			target.drawFootprints(canvas);

			if (!activity.gameData.isExtraInEffect(9)) {
				target.drawShadow(canvas);
			} else {
				target.drawGlowShadow(canvas);
			}
		}

		for (FigureBox target : filteredList) {
			target.drawDeadSprite(canvas);

		}

		for (int j = 0; j < activity.multiplayer.figures.size(); j++) {

			int key = activity.multiplayer.figures.keyAt(j);

			RemoteCharacter remote = activity.multiplayer.figures.get(key);
			remote.drawDeadSprite(canvas);

		}

		for (int j = 0; j < activity.multiplayer.figures.size(); j++) {

			int key = activity.multiplayer.figures.keyAt(j);
			RemoteCharacter remote = activity.multiplayer.figures.get(key);
			remote.drawBackEffects(canvas);

		}

		for (FigureBox target : filteredList) {

			target.drawBackEffects(canvas);

		}

		for (int j = 0; j < activity.multiplayer.figures.size(); j++) {

			int key = activity.multiplayer.figures.keyAt(j);
			RemoteCharacter remote = activity.multiplayer.figures.get(key);
			remote.drawSprite(canvas);

		}

		for (FigureBox target : filteredList) {

			if (!activity.gameData.isExtraInEffect(9))

			{
				target.drawSprite(canvas);

			} else {
				target.drawWithGlow(canvas);
			}

		}

		for (FigureBox target : filteredList) {

			if (!activity.gameData.isExtraInEffect(9))

			{
				target.drawSprite(canvas);

			} else {
				target.drawWithGlow(canvas);
			}

		}

		for (int j = 0; j < activity.multiplayer.figures.size(); j++) {

			int key = activity.multiplayer.figures.keyAt(j);

			RemoteCharacter remote = activity.multiplayer.figures.get(key);
			remote.drawOverlayEffects(canvas);

		}

		for (FigureBox target : filteredList) {

			target.drawOverlayEffects(canvas);

		}

		// Overlay
		overlay.draw(canvas);

	}

	/**
	 * Decides where the mode-2 spawner may appear. Mode 3 asks the river banks; other modes accept
	 * the upper-left triangle (0, 0.85h), (0, 0), (0.85w, 0). On 1000 × 600, (100, 100) is inside
	 * and (800, 400) is not.
	 */
	public boolean isValidDropPoint(int x, int y) {

		// reject points too close to the bottom edge
		if (y > activity.playerField.getHeight() - activity.playerField.scale
				* 30.0f) {

			return false;

		}

		if (mode == 3) {

			return raftManager.isInsideRiverBanks(x, y);

		} else {
			int topY = (int) (activity.playerField.getHeight() * 0.85f);
			double fieldWidth = activity.playerField.getWidth();

			return FullscreenActivity.isPointInTriangle(x, y, 0, topY, 0, 0,
					(int) (fieldWidth * 0.85), 0);

		}

	}

	/**
	 * Same line as getAnchorY40 but starting at 0.5 × height, with the height read from
	 * getHeight() rather than playerField.height.
	 */
	public int getAnchorY50(int startX) {
		float slope = (float) (activity.playerField.height)
				/ (activity.playerField.width);

		return (int) ((int) (activity.playerField.getHeight() * 0.5) - slope
				* startX);

	}

	/**
	 * Plays the sound, uses extra 11 and flags the same life reset that requestReset does.
	 */
	public void useHeal() {

		activity.playSound(11);
		activity.gameData.useExtra(11);
		resetPending = true;

	}

	/**
	 * Hides the extra overlay view outright, unlike hideExtraOverlay, which calls
	 * updateVisibility.
	 */
	public void hideOverlay() {
		activity.findViewById(R.id.extraOverlay).setVisibility(View.GONE);

	}

	/**
	 * Builds a round with fresh targets and snowmen, resets speeds and sets opponentsLeft to the
	 * snowman count.
	 */
	public void loadLevel(int level) {

		// The int parameter shadows the RoundTracker field, so the tracker is reached as
		// this.level throughout.
		hud.levelLabel = activity.getString(R.string.level) + level;

		spawnCounter = 0;
		showBonusText = false;
		targets = new ArrayList<FigureBox>();
		snowballs = new ArrayList<Snowman>();

		// resetHits runs before hitsLeft is read as the number of targets to build.
		if (this.level != null) {
			this.level.resetHits();
		}

		// add the loaded targets
		for (int i = 0; i < this.level.hitsLeft; i++) {

			int lifePoints;
			int color;

			// A null player slot falls back to lifePoints 3 and colour 1.
			if (activity.gameData.getPlayers().get(i) != null) {
				lifePoints = activity.gameData.getPlayers().get(i).lifePoints;
				color = activity.gameData.getPlayers().get(i).color;
			} else {
				lifePoints = 3;
				color = 1;
			}

			targets.add(new FigureBox(i, activity.playerField, activity,
					lifePoints, color));

			// Target i stands at x = width × (0.9 − 0.07 i) on the 1.4 line; on 1000 × 600, target
			// 0 goes to about (900, 300) and each further one about 70 px to the left.
			// placeAtOrigin then puts it at its starting point.
			targets.get(targets.size() - 1).targetX = (int) (activity.playerField.width - activity.playerField.width * (i * 0.07 + 0.1));
			targets.get(targets.size() - 1).targetY = getAnchorY140(targets
					.get(targets.size() - 1).targetX);

			targets.get(targets.size() - 1).placeAtOrigin();

		}

		// Entry speed is divisor 4 (5 on tablets) with 20 ms steps; update switches to 3 (4 on
		// tablets) and 40 ms once every figure is in place.
		GameSprite.speedDivisor = 4;

		if (activity.isTablet) {
			GameSprite.speedDivisor = 5;
		}

		GameSprite.moveIntervalMs = 20;

		// the snowballs are placed in up to four diagonal rows
		boolean first = false;
		boolean second = false;
		boolean third = false;

		int start1 = 0;
		int start2 = 0;
		int start3 = 0;

		// getCoinReward(level) gives the number of snowmen for this level.
		for (int i = 0; i < RoundTracker.getCoinReward(level); i++) {

			Snowman snowball = null;
			// Mode 1 builds only Snowman; other modes make each one a SnowmanEnemy with a 15%
			// chance.
			if (mode == 1) {

				snowball = new Snowman(activity.playerField, activity, i);

			} else if (mode == 1) {

				snowball = new SnowmanEnemy(activity.playerField, activity, i);

			} else {

				if (Math.random() < 0.15) {
					snowball = new SnowmanEnemy(activity.playerField, activity,
							i);
				} else {
					snowball = new Snowman(activity.playerField, activity, i);
				}

			}

			// Snowmen are spread 5% of the width apart along the 0.3 line, then the 0.4, 0.5 and
			// 0.52 lines, switching lines once a y turns negative. On 1000 × 600, snowmen 0 to 6
			// sit on the 0.3 line from x = 0 to about 300, and snowman 7, whose y there would be
			// about −30, opens the 0.4 line at x = 0.
			double offset = i * 0.05;

			if (getAnchorY30((int) (activity.playerField.width * offset)) < 0
					&& !first) {
				start1 = i; // starting count for the next row
				first = true;

			}

			if (!first) {
				snowball.targetX = (int) (offset * activity.playerField.width);
				snowball.targetY = getAnchorY30(snowball.targetX);

			} else {

				if (!second) {

					snowball.targetX = (int) (activity.playerField.width * (0.05 * (i - start1)));
					snowball.targetY = getAnchorY40(snowball.targetX);

					if (snowball.targetY < 0) {
						start2 = i;
						second = true;
					}

				} else {
					if (!third) {

						snowball.targetX = (int) (activity.playerField.width * (0.05 * (i - start2)));
						snowball.targetY = getAnchorY50(snowball.targetX);

						if (snowball.targetY < 0) {
							start3 = i;
							third = true;
						}

					} else {

						snowball.targetX = (int) (activity.playerField.width * (0.05 * (i - start3)));
						snowball.targetY = getAnchorY52(snowball.targetX);

						// On the last line a negative y falls back to the fixed point (0.10 ×
						// width, 0.05 × height).
						if (snowball.targetY < 0) {
							snowball.targetX = (int) (activity.playerField.width * (0.10));
							snowball.targetY = (int) (activity.playerField.height * (0.05));

						}

					}

				}

			}

			snowballs.add(snowball);

		}

		// River opponents from generateOpponents join the snowmen, so they count toward
		// opponentsLeft and finishedCount.
		if (mode == 3) {

			raftManager.generateOpponents(level);
			snowballs.addAll(raftManager.opponents);

		}

		// Only when no snowman was made at all are getTierBonus(level) ComputerOpponents laid out
		// the same way, at 10% spacing from 0.05 × width; the line flags are still false because
		// the first loop ran zero times.
		if (snowballs.size() == 0) {

			for (int i = 0; i < RoundTracker.getTierBonus(level); i++) {

				Snowman snowball = new ComputerOpponent(
						activity.playerField, activity, i + 1000);

				if (getAnchorY30((int) (activity.playerField.width * 0.05 + activity.playerField.width * (i * 0.1))) < 0
						&& !first) {

					start1 = i; // starting count for the next row
					first = true;

				}

				if (!first) {
					snowball.targetX = (int) (activity.playerField.width * 0.05 + (i * 0.1) * activity.playerField.width);
					snowball.targetY = getAnchorY30(snowball.targetX);

				} else {

					if (!second) {

						snowball.targetX = (int) (activity.playerField.width * (0.1 * (i - start1)));
						snowball.targetY = getAnchorY40(snowball.targetX);

						if (snowball.targetY < 0) {
							start2 = i;
							second = true;
						}

					} else {
						if (!third) {

							snowball.targetX = (int) (activity.playerField.width * (0.1 * (i - start2)));
							snowball.targetY = getAnchorY50(snowball.targetX);

							if (snowball.targetY < 0) {
								start3 = i;
								third = true;
							}

						} else {

							snowball.targetX = (int) (activity.playerField.width * (0.05 * (i - start3)));
							snowball.targetY = getAnchorY52(snowball.targetX);

							if (snowball.targetY < 0) {
								snowball.targetX = (int) (activity.playerField.width * (0.10));
								snowball.targetY = (int) (activity.playerField.height * (0.05));

							}

						}

					}

				}

				snowballs.add(snowball);

			}

		}

		// Each snowman counts as one opponent left. onSnowmanKnockedOut counts down and adds one per
		// bonus opponent, and the round ends at zero.
		this.level.opponentsLeft = snowballs.size();

		// Resets the count and starts the entry: roundRunning becomes true, gameState is set to 7,
		// and the start sound and the "get ready" text play.
		finishedCount = 0;
		roundRunning = true;
		activity.gameState = 7;
		activity.playSound(8);
		overlay.show(activity.getString(R.string.get_ready));

	}

	/**
	 * Prepares a local round: networked is cleared, the canvas's own touch listener is restored,
	 * the flags are cleared and the draw thread is set active. Tablets get Snowball.roundsPerPower
	 * 3.
	 */
	public void resetState() {

		paused = false;
		networked = false;
		roundRunning = true;
		canvasArea.setOnTouchListener(canvasArea);
		resetPending = false;
		showBonusText = false;
		resuming = false;
		activity.playerField.drawThread.setActive(true);

		if (activity.isTablet) {

			Snowball.roundsPerPower = 3;

		}
		FullscreenActivity.spriteCache.setActivity(activity);

	}

	/**
	 * The order matters: mode is set first so loadBackground and loadLevel pick the right variant,
	 * and level, menu, hud and overlay are created before loadLevel, which writes hud.levelLabel,
	 * reads level and shows text on overlay.
	 */
	public void initMode(int gameMode) {

		activity.hideContainerBanner();
		// removes the overlay
		hideExtraOverlay();
		mode = gameMode;
		if (gameMode == 2) {

			// The six trees are added in a fixed order, and draw() addresses them by index 0 to 5.
			trees.clear();
			trees.add(new AnimatedSprite(activity,
					(int) (canvasArea.width * 0.65f), 0, ImageIndices.mainFrames));

			trees.add(new AnimatedSprite(activity,
					(int) (canvasArea.width * 0.40f), 0, ImageIndices.altFrames));

			trees.add(new AnimatedSprite(activity,
					(int) (canvasArea.width * 0.025f),
					(int) (canvasArea.height * 0.15f), ImageIndices.mainFrames));

			trees.add(new AnimatedSprite(activity,
					(int) (canvasArea.width * 0.10f),
					(int) (canvasArea.height * 0.40f), ImageIndices.altFrames));

			trees.add(new AnimatedSprite(activity,
					(int) (canvasArea.width * 0.825f),
					(int) (canvasArea.height * 0.25f), ImageIndices.altFrames));

			trees.add(new AnimatedSprite(activity,
					(int) (canvasArea.width * 0.45f),
					(int) (canvasArea.height * 0.575f), ImageIndices.mainFrames));

			// Setting endTime to now puts the first flash roll 6000 ms in.
			spawner = new FlashingSprite(activity, 0, 0);
			spawner.endTime = System.currentTimeMillis();

		} else {
			if (gameMode == 3) {

				raftManager = new River(activity, canvasArea.width,
						canvasArea.height);

			}
		}

		level = new RoundTracker();
		activity.gameData.resetAllExtras();
		resetState();

		lastSpawnTime = System.currentTimeMillis() + 2000;

		menu = new GameOverlay(activity, canvasArea.width, canvasArea.height);
		hud = new StatusBar(activity, canvasArea.width, canvasArea.height);
		hud.updateHitRects();

		overlay = new FadingText(activity, activity.playerField.width,
				activity.playerField.height);

		activity.throwRange = (int) (activity.playerField.width * 0.7f);

		// The mode's own background, loaded even when the field kept its size.
		background = loadBackground();

		// With extra 6 the round starts with 4 hits, and so with 4 targets.
		if (activity.gameData.hasExtra(6)) {
			level.startingHits = 4;
			level.hitsLeft = 4;
		}

		// Owning extra 9 unlocks the ice wall; nothing here locks it again.
		if (activity.gameData.hasExtra(9)) {

			iceWallUnlocked = true;

		}
		// Any wall from the previous game is dropped.
		aimer = null;
		menu.reset();

		loadLevel(level.getRoundCount());

	}

	/**
	 * Like resetState but for a networked match: networked becomes true and the draw thread is
	 * left as it is.
	 */
	public void resetForRetry() {
		if (activity.isTablet) {
			Snowball.roundsPerPower = 3;
		}

		FullscreenActivity.spriteCache.setActivity(activity);

		paused = false;
		roundRunning = true;
		networked = true;
		canvasArea.setOnTouchListener(canvasArea);
		resetPending = false;
		showBonusText = false;
		resuming = false;

	}

	/**
	 * The round is paused only when the overlay is idle, but the draw thread is stopped either
	 * way. resuming makes the next update snap everything into place.
	 */
	public void onActivityPause() {
		if (menu.isIdle()) {
			level.setPaused(true);
			paused = true;
			activity.placeBannerAd(true);
			menu.showPaused();
			hud.visible = false;

			activity.findViewById(R.id.extraOverlay).setVisibility(View.GONE);

			activity.playerField.drawThread.pause();

			if (roundRunning) {
				resuming = true;
			}

		}

		activity.playerField.stopThread();

	}

	public boolean isOverlayShown() {

		ExtraOverlay ol = (ExtraOverlay) activity
				.findViewById(R.id.extraOverlay);

		return ol.expanded;
	}

	/**
	 * Reads the screen size first, so the comparison uses the current field size. Returns true
	 * when background is null or sized differently from the field.
	 */
	public boolean needsBackgroundReload() {
		activity.playerField.initScreenSize();
		if (background == null) {
			return true;
		}

		if (background.getWidth() != activity.playerField.width
				|| background.getHeight() != activity.playerField.height) {
			return true;
		}

		return false;

	}

	/**
	 * A local game shows the pause menu and stops drawing; a networked one only sets paused and
	 * asks the multiplayer side to suspend.
	 */
	public void pauseRound() {
		if (!networked) {
			level.setPaused(true);
			paused = true;
			activity.playerField.drawThread.pause();
			activity.placeBannerAd(true);
			menu.showPaused();
			activity.findViewById(R.id.extraOverlay).setVisibility(View.GONE);

			hud.visible = false;

		} else {

			paused = true;
			activity.multiplayer.suspendGame();

		}

	}

	/**
	 * Handles the player's figure being knocked out: a 100 ms vibration when enabled, then, in a
	 * local game, stats and one hit less. At zero hits the round is lost: touches are dropped,
	 * HideOverlayTask runs on the UI thread and every snowman not in state 7 goes to state 5. In a
	 * networked game the multiplayer side ends the round instead.
	 */
	public void onFigureKnockedOut() {

		// vibrate on loss
		if (activity.gameData.vibrateOn) {
			Vibrator v = (Vibrator) activity
					.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(100);
		}

		if (!networked) {

			activity.gameData.ownKOs += 1;

			level.decrementHits();

			activity.gameData.nimbleAwarded = true;
			activity.gameData.caretakerBase = this.level.getRoundCount();

			if (level.getHitsLeft() == 0) {

				level.setWon(false);

				touchCount = 0;

				activity.runOnUiThread(new Thread(new HideOverlayTask(this)));

				for (Snowman s : this.snowballs) {

					if (s.state != 7) {

						s.state = 5;

					}

				}

				synchronized (touchTargets) {
					touchTargets.clear();
				}

			}

		} else {

			activity.multiplayer.onRoundEnd();

		}

	}

	/**
	 * Builds the screen for a networked match: resetForRetry sets networked, the screen size is
	 * read again, and menu, hud and overlay are rebuilt at the field's size.
	 */
	public void rebuildScene() {

		paused = false;
		resetForRetry();
		activity.playerField.initScreenSize();

		menu = new GameOverlay(activity, activity.playerField.width,
				activity.playerField.height);
		hud = new StatusBar(activity, activity.playerField.width,
				activity.playerField.height);
		this.overlay = new FadingText(activity, activity.playerField.width,
				activity.playerField.height);

		hud.updateHitRects();

		activity.throwRange = (int) (activity.playerField.width * 0.7f);

		// The match's background replaces the last level's, whatever its size.
		background = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.background);

		background = Bitmap.createScaledBitmap(background,
				activity.playerField.width, activity.playerField.height,
				true);

		menu.reset();

	}

	/**
	 * Players are saved before the extra overlay refreshes its icons and collapses.
	 */
	public void clearOverlays() {
		activity.gameData.savePlayers();
		ExtraOverlay exOl = (ExtraOverlay) activity
				.findViewById(R.id.extraOverlay);
		exOl.refreshIcons();
		exOl.collapse();

	}

	/**
	 * Clears roundRunning, which lets figure touches through once nextActionTime has passed, then
	 * starts and restarts the draw thread.
	 */
	public void resumeThread() {
		Log.v("RESUME", "calling resume thread");
		roundRunning = false;
		activity.placeBannerAd(true);
		activity.playerField.startThread();
		activity.playerField.drawThread.restart();

	}

	/**
	 * Adds one walking target, but only while extra 4 is not in effect, and calls useExtra(4)
	 * right after. The target heads for 80% of the width on the 1.4 line, about (800, 360) on 1000
	 * × 600, and hitsLeft rises by one.
	 */
	public void spawnBonusTarget() {

		if (!activity.gameData.isExtraInEffect(4)) {

			FigureBox target = new FigureBox(5, activity.playerField, activity, 3);

			target.placeAtOrigin();

			target.state = 1;
			target.selected = true;
			target.targetX = (int) (activity.playerField.width - activity.playerField.width * 0.2);
			target.targetY = getAnchorY140(target.targetX);

			synchronized (targets) {
				targets.add(target);
			}

			this.activity.gameData.useExtra(4);
			this.level.hitsLeft++;

		}

	}

	/**
	 * The opponent sprites are loaded before extra 10 is used; update reads that extra to mark
	 * every snowman active.
	 */
	public void useFreeze() {
		this.activity.playSound(9);
		FullscreenActivity.spriteCache.loadOpponentBitmaps();

		this.activity.gameData.useExtra(10);
	}

	public void useInvincibility() {

		this.activity.gameData.useExtra(5);

	}

	/**
	 * Extra 9 switches targets to glow drawing in draw and drawScene.
	 */
	public void usePhantom() {

		this.activity.gameData.useExtra(9);

	}

	public void useSlowMotion() {

		this.activity.gameData.useExtra(8);

	}

	/**
	 * A new wall replaces any placed one and starts at the field centre. While placingIceWall is
	 * set, snowman shots pass through it but target shots still test it.
	 */
	public void startIceWallPlacement() {

		aimer = new ObstacleSprite(activity);
		aimer.x = activity.playerField.width / 2;
		aimer.y = activity.playerField.height / 2;
		placingIceWall = true;

		Toast.makeText(activity, activity.getString(R.string.place_icewall_on_field),
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * Lets ExtraOverlay decide its own visibility through updateVisibility.
	 */
	public void hideExtraOverlay() {
		ExtraOverlay ol = (ExtraOverlay) activity
				.findViewById(R.id.extraOverlay);
		ol.updateVisibility();

	}

	/**
	 * Networked round loss: remote figures not in state 7 go to state 5. Before round 3 the
	 * round-lost screen shows; from round 3 on, the connection is paused and the match is judged
	 * by localScore, where 2 or more wins and pays 10 coins.
	 */
	public void onRoundLost() {
		hud.visible = false;
		paused = true;

		for (int j = 0; j < activity.multiplayer.figures.size(); j++) {

			int key = activity.multiplayer.figures.keyAt(j);

			RemoteCharacter remote = activity.multiplayer.figures.get(key);

			if (remote.state != 7) {
				remote.state = 5;

			}

		}

		if (activity.multiplayer.round < 3) {
			menu.showRoundLost();
		} else {
			activity.multiplayer.connection.paused = true;
			if (activity.multiplayer.localScore >= 2) {
				activity.gameData.addCoins(10);
				menu.pointsEarned = 10;

				menu.showGameWon();
			} else {
				menu.showGameLost();
			}

		}
	}

	/**
	 * Before round 3 a won round pays 5 coins. From round 3 on, the connection is paused, and a
	 * localScore of 2 or more counts a saved win and pays 10 coins; a localScore of 1 after the
	 * third round shows the game-lost screen instead.
	 */
	public void onRoundWon() {
		hud.visible = false;
		paused = true;

		if (activity.multiplayer.round < 3) {

			activity.gameData.addCoins(5);
			menu.pointsEarned = 5;

			menu.showRoundWon();

		} else {
			activity.multiplayer.connection.paused = true;

			if (activity.multiplayer.localScore >= 2) {
				activity.multiplayer.wins++;
				activity.multiplayer.saveWins();

				activity.gameData.addCoins(10);

				menu.pointsEarned = 10;

				menu.showGameWon();

			} else {
				menu.showGameLost();

			}

		}
	}

}
