/*
 * Draws the full-screen pause, result and fade layers over the game and turns taps on its back and
 * forward buttons into game actions. A show method sets state to the fade state 1 and stores the
 * target screen in nextState; each drawState call in that state darkens one step through
 * fadePaints, and after the last step it switches to the target screen. advance and handleBack act
 * on whatever state is current, and reset returns to the idle state 0. The hitbox methods keep
 * backRect and forwardRect in line with the button layout each screen draws, and the press and
 * release methods swap the button images shown.
 */
package com.mivivia.snowballfighters.components.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

public class GameOverlay {
    /**
     * Set by pressBack and cleared by releaseBack or releaseButtons, which swap currentBackBitmap
     * at the same time so the flag and the drawn image agree.
     */
    public boolean backPressed = false;
    public boolean forwardPressed = false;
    FullscreenActivity activity;
    int buttonSize = 0;
    /**
     * Fifteen translucent black layers whose alpha grows from 10 at index 0 to 150 at index 14;
     * drawFadeFrame steps through them, and index 14 is also the backdrop of every multiplayer
     * screen.
     */
    Paint[] fadePaints;
    Bitmap backBitmap;
    Bitmap forwardBitmap;
    /**
     * The images actually drawn for the buttons; each points at either the normal or the pressed
     * bitmap.
     */
    Bitmap currentBackBitmap;
    Bitmap currentForwardBitmap;
    Bitmap backPressedBitmap;
    Bitmap forwardPressedBitmap;
    Paint shadowPaint;
    Paint textPaint;
    Paint smallTextPaint;
    Paint highlightPaint;
    String pausedText;
    String levelCompleteText;
    String gameOverText;
    String roundText;
    String roundWonText;
    String roundLabel;
    String gameLostText;
    String highScoreText;
    String roundLostText;
    String gameWonText;
    Bitmap coinBitmap;
    Bitmap backgroundBitmap;
    /**
     * Touch areas tested by hitForward and hitBack; updateHitboxes and clearHitboxes replace them
     * with new Rect objects rather than editing them.
     */
    Rect forwardRect = new Rect(0, 0, 0, 0);
    Rect backRect = new Rect(0, 0, 0, 0);
    /**
     * Fade step from 0 to 14; only reset() sets it back to 0, so a show method called without a
     * reset after an earlier fade skips straight to its target screen on the next draw.
     */
    int frameIndex = 0;
    /**
     * Updated by drawFadeFrame once more than 50 ms have passed, but the fade step does not depend
     * on it.
     */
    long lastFrameTime = 0L;
    int width = 0;
    int height = 0;
    /**
     * Screen codes as used by drawState and the show methods: 0 idle, 1 fading, 2 paused, 3 paused
     * with multiplayer scores, 4 level complete, 5 game over, 6 round lost, 7 round won, 8 game
     * lost, 9 game won.
     */
    int state = 0;
    /**
     * Screen that drawFadeFrame switches to once the fade has reached its last layer.
     */
    int nextState = 0;
    /**
     * Coins shown with a plus sign on the level complete and multiplayer win screens; finishRound
     * sets it from the level bonus.
     */
    int pointsEarned = 0;
    int centerX;
    int textY;
    int coinX;
    int buttonY;
    int backOffsetX;
    int forwardOffsetX;
    private String youLabel;

    public GameOverlay(FullscreenActivity paramActivity, int width, int height) {
        this.activity = paramActivity;
        this.width = width;
        this.height = height;
        // Every button bitmap and hitbox is sized from this one dimension, read in pixels.
        this.buttonSize = (int) paramActivity.getResources().getDimension(R.dimen.bottomnavigation_buttons);
        this.fadePaints = new Paint[15];
        for (int i = 0; i < this.fadePaints.length; i++) {
            this.fadePaints[i] = new Paint(-16777216);
            // Alpha 10, 20 and so on up to 150 for indices 0 to 14.
            this.fadePaints[i].setAlpha(i * 10 + 10);
        }
        // Each button image is decoded once and scaled to a buttonSize square, so the drawn image
        // has the same size as its hitbox.
        this.backBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(paramActivity.getResources(), R.drawable.buttoback), this.buttonSize, this.buttonSize, true);
        this.forwardBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(paramActivity.getResources(), R.drawable.buttonforward), this.buttonSize, this.buttonSize, true);
        this.currentBackBitmap = this.backBitmap;
        this.currentForwardBitmap = this.forwardBitmap;
        this.backPressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(paramActivity.getResources(), R.drawable.buttoback_pressed), this.buttonSize, this.buttonSize, true);
        this.forwardPressedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(paramActivity.getResources(), R.drawable.buttonforward_pressed), this.buttonSize, this.buttonSize, true);
        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(Color.BLACK);
        this.shadowPaint.setTextSize(paramActivity.getResources().getDimension(R.dimen.statusbarshadowtextsize));
        this.shadowPaint.setTypeface(paramActivity.gameTypeface);
        this.shadowPaint.setAlpha(192);
        this.shadowPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(paramActivity.gameTypeface);
        this.textPaint.setTextSize(paramActivity.getResources().getDimension(R.dimen.statusbarshadowtextsize));
        this.smallTextPaint = new Paint();
        this.smallTextPaint.setColor(Color.WHITE);
        this.smallTextPaint.setTextAlign(Paint.Align.CENTER);
        this.smallTextPaint.setTypeface(paramActivity.gameTypeface);
        this.smallTextPaint.setTextSize(paramActivity.getResources().getDimension(R.dimen.statusbartextsizesmall));
        this.highlightPaint = new Paint();
        this.highlightPaint.setColor(Color.YELLOW);
        this.highlightPaint.setTextAlign(Paint.Align.CENTER);
        this.highlightPaint.setTypeface(paramActivity.gameTypeface);
        this.highlightPaint.setTextSize(paramActivity.getResources().getDimension(R.dimen.statusbartextsizesmall));
        this.pausedText = paramActivity.getResources().getString(R.string.gamepaused);
        this.levelCompleteText = paramActivity.getResources().getString(R.string.levelcomplete);
        this.gameOverText = paramActivity.getResources().getString(R.string.gameover);
        this.roundText = paramActivity.getResources().getString(R.string.multiplayerround);
        this.roundWonText = paramActivity.getResources().getString(R.string.multiplayerroundwon);
        this.roundLabel = paramActivity.getResources().getString(R.string.multiplayerround);
        this.roundLostText = paramActivity.getResources().getString(R.string.multiplayerroundlost);
        this.gameWonText = paramActivity.getResources().getString(R.string.multiplayergame) + paramActivity.getResources().getString(R.string.multiplayerroundwon);
        this.gameLostText = paramActivity.getResources().getString(R.string.multiplayergame) + paramActivity.getResources().getString(R.string.multiplayerroundlost);
        // Stays empty until updateHighScoreText runs, so the game over screen draws no extra line
        // by default.
        this.highScoreText = "";
        this.youLabel = paramActivity.getResources().getString(R.string.multiplayeryou);
        this.coinBitmap = BitmapFactory.decodeResource(paramActivity.getResources(), R.drawable.coins_small);
        // Taken from the shared sprite cache and drawn unscaled at the top-left corner by the
        // single-player screens.
        this.backgroundBitmap = FullscreenActivity.spriteCache.resultOverlayBackground;
        // Layout anchors: for a 1000 by 800 view these give centerX 500, textY 120, buttonY 600
        // and coinX 550.
        this.centerX = (this.width / 2);
        this.textY = (int) (this.height * 0.15F);
        this.buttonY = (int) (this.height * 0.75F);
        this.coinX = (int) (this.centerX * 1.1F);
        // With centerX 500 and buttonSize 100 the back button spans x 350 to 450 and the forward
        // button x 575 to 675.
        this.backOffsetX = (int) (this.buttonSize * 1.5F);
        this.forwardOffsetX = (int) (this.buttonSize * 0.75F);
        // Same rectangles as updateHitboxes builds, so the two-button layout is active from
        // construction.
        this.backRect = new Rect(this.centerX - this.backOffsetX, this.buttonY, (int) (this.centerX - this.buttonSize * 1.5F + this.buttonSize), this.buttonSize + this.buttonY);
        this.forwardRect = new Rect(this.centerX + this.forwardOffsetX, (int) (this.height * 0.75D), (int) (this.centerX + this.buttonSize * 0.75D + this.buttonSize), (int) (height * 0.75D + this.buttonSize));

    }

    /**
     * Picks the new-high-score line for the game over screen: it is shown when no best score is
     * stored yet for the current multiplayer mode, or when a positive score at least equals the
     * stored best. With a best of 40, a score of 40 counts, while a score of 0 never does once a
     * best exists.
     */
    private void updateHighScoreText(int score) {
        if (this.activity.gameData.bestScores.get(this.activity.playerField.multiplayer.mode) != null) {
            if ((score >= this.activity.gameData.bestScores.get(this.activity.playerField.multiplayer.mode)) && (score > 0)) {
                this.highScoreText = this.activity.getResources().getString(R.string.newhighscore);
            } else {
                this.highScoreText = "";
            }
        } else {
            this.highScoreText = this.activity.getResources().getString(R.string.newhighscore);
        }
    }

    /**
     * The multiplayer screens share one layout: the darkest fade layer, a headline at textY, a
     * score line at 25% height built as local name, you label, local:remote and remote name, then
     * the buttons.
     */
    private void drawRoundLost(Canvas paramCanvas) {
        paramCanvas.drawRect(0.0F, 0.0F, this.width, this.height, this.fadePaints[14]);
        paramCanvas.drawText(this.roundLabel + this.activity.multiplayer.round + this.roundLostText, this.centerX, this.textY, this.textPaint);
        // Reads localConfig and remoteConfig directly, so both must be set whenever a multiplayer
        // state is drawn.
        paramCanvas.drawText(this.activity.multiplayer.localConfig.phoneName + this.youLabel + " " + this.activity.multiplayer.localScore + ":" + this.activity.multiplayer.remoteScore + " " + this.activity.multiplayer.remoteConfig.phoneName, this.centerX, this.height * 0.25F, this.smallTextPaint);
        paramCanvas.drawBitmap(this.currentBackBitmap, this.centerX - this.backOffsetX, this.buttonY, null);
        paramCanvas.drawBitmap(this.currentForwardBitmap, this.centerX + this.forwardOffsetX, this.buttonY, null);
    }

    /**
     * Like drawRoundLost, plus the earned coins and the coin icon at the top-left spot that
     * drawScore also uses.
     */
    private void drawRoundWon(Canvas paramCanvas) {
        paramCanvas.drawRect(0.0F, 0.0F, this.width, this.height, this.fadePaints[14]);
        paramCanvas.drawText(this.roundText + this.activity.multiplayer.round + this.roundWonText, this.centerX, this.textY, this.textPaint);
        Log.v("deviceconfig", "config is" + this.activity.multiplayer.remoteConfig);
        paramCanvas.drawText(this.activity.multiplayer.localConfig.phoneName + this.youLabel + " " + this.activity.multiplayer.localScore + ":" + this.activity.multiplayer.remoteScore + " " + this.activity.multiplayer.remoteConfig.phoneName, this.centerX, this.height * 0.25F, this.smallTextPaint);
        paramCanvas.drawText("+" + this.pointsEarned, this.width * 0.05F, this.height * 0.1F, this.smallTextPaint);
        paramCanvas.drawBitmap(this.coinBitmap, this.width * 0.11F, this.height * 0.06F, null);
        paramCanvas.drawBitmap(this.currentBackBitmap, this.centerX - this.backOffsetX, this.buttonY, null);
        paramCanvas.drawBitmap(this.currentForwardBitmap, this.centerX + this.forwardOffsetX, this.buttonY, null);
    }

    /**
     * Final result screens draw only a centered back button, matching the single hitbox that
     * clearHitboxes sets in showGameWon and showGameLost.
     */
    private void drawGameWon(Canvas paramCanvas) {
        paramCanvas.drawRect(0.0F, 0.0F, this.width, this.height, this.fadePaints[14]);
        paramCanvas.drawText(this.gameWonText, this.centerX, this.textY, this.textPaint);
        paramCanvas.drawText(this.activity.multiplayer.localConfig.phoneName + this.youLabel + " " + this.activity.multiplayer.localScore + ":" + this.activity.multiplayer.remoteScore + " " + this.activity.multiplayer.remoteConfig.phoneName, this.centerX, this.height * 0.25F, this.smallTextPaint);
        paramCanvas.drawText("+" + this.pointsEarned, this.width * 0.05F, this.height * 0.1F, this.smallTextPaint);
        paramCanvas.drawBitmap(this.coinBitmap, this.width * 0.11F, this.height * 0.06F, null);
        paramCanvas.drawBitmap(this.currentBackBitmap, this.centerX - this.buttonSize * 0.5F, this.buttonY, null);
    }

    private void drawGameLost(Canvas paramCanvas) {
        paramCanvas.drawRect(0.0F, 0.0F, this.width, this.height, this.fadePaints[14]);
        paramCanvas.drawText(this.gameLostText, this.centerX, this.textY, this.textPaint);
        paramCanvas.drawText(this.activity.multiplayer.localConfig.phoneName + this.youLabel + " " + this.activity.multiplayer.localScore + ":" + this.activity.multiplayer.remoteScore + " " + this.activity.multiplayer.remoteConfig.phoneName, this.centerX, this.height * 0.25F, this.smallTextPaint);
        paramCanvas.drawBitmap(this.currentBackBitmap, this.centerX - this.buttonSize * 0.5F, this.buttonY, null);
    }

    /**
     * Reached through showPausedStats and keeps both buttons, since that method sets the
     * two-button hitboxes.
     */
    private void drawPausedWithStats(Canvas paramCanvas) {
        paramCanvas.drawRect(0.0F, 0.0F, this.width, this.height, this.fadePaints[14]);
        paramCanvas.drawText(this.pausedText, this.centerX, this.textY, this.textPaint);
        paramCanvas.drawText(this.activity.multiplayer.localConfig.phoneName + this.youLabel + " " + this.activity.multiplayer.localScore + ":" + this.activity.multiplayer.remoteScore + " " + this.activity.multiplayer.remoteConfig.phoneName, this.centerX, this.height * 0.25F, this.smallTextPaint);
        paramCanvas.drawBitmap(this.currentBackBitmap, this.centerX - this.backOffsetX, this.buttonY, null);
        paramCanvas.drawBitmap(this.currentForwardBitmap, this.centerX + this.forwardOffsetX, this.buttonY, null);
    }

    /**
     * Handles a forward tap by state: 4 starts the next level, 2 resumes play, 6 and 7 restart the
     * round, and 3 resumes the multiplayer connection. Any other state, including mid-fade, does
     * nothing. Each branch posts a task to the UI thread and calls reset, so isIdle is true again.
     */
    public void advance() {
        if (this.state == 4) {
            reset();
            this.activity.runOnUiThread(new NextLevelHideBannerTask(this));
            this.activity.playerField.multiplayer.startNextLevel();
        } else {
            if (this.state == 2) {
                this.activity.runOnUiThread(new ResumeHideBannerTask(this));
                reset();
                this.activity.playerField.multiplayer.onPlayStart();
            } else {
                if ((this.state == 6) || (this.state == 7)) {
                    this.activity.runOnUiThread(new NextRoundHideBannerTask(this));
                    reset();
                    this.activity.multiplayer.restartRound();
                } else {
                    if (this.state == 3) {
                        this.activity.runOnUiThread(new ResumeMatchHideBannerTask(this));
                        reset();
                        this.activity.multiplayer.resumeConnection();
                    }
                }
            }
        }
    }

    /**
     * Draws nothing when idle or for any unlisted code; state 1 goes through drawFadeFrame, which
     * itself moves on to nextState.
     */
    public void drawState(Canvas paramCanvas) {
        switch (this.state) {
            case 0:
                break;
            case 2:
                drawPausedScreen(paramCanvas);
                break;
            case 3:
                drawPausedWithStats(paramCanvas);
                break;
            case 4:
                drawLevelComplete(paramCanvas);
                break;
            case 5:
                drawGameOver(paramCanvas);
                break;
            case 1:
                drawFadeFrame(paramCanvas);
                break;

            case 6:
                drawRoundLost(paramCanvas);
                break;
            case 7:
                drawRoundWon(paramCanvas);
                break;
            case 8:
                drawGameLost(paramCanvas);
                break;
            case 9:
                drawGameWon(paramCanvas);
        }
    }

    /**
     * Tests the touch point as a 1 by 1 rectangle, so it hits when left <= x < right and top <= y
     * < bottom. After clearHitboxes, forwardRect is empty and no touch at non-negative coordinates
     * hits it.
     */
    public boolean hitForward(int x, int y) {
        return this.forwardRect.intersects(x, y, x + 1, y + 1);
    }

    /**
     * Game over (5) ends the game, and multiplayer game lost or won (8, 9) disconnects. Every
     * other state, including idle, fading and the round screens, opens the terminate dialog.
     */
    public void handleBack() {
        if ((this.state == 5) || (this.state == 8) || (this.state == 9)) {
            if ((this.state == 8) || (this.state == 6) || (this.state == 7) || (this.state == 9) || (this.state == 3)) {
                this.activity.multiplayer.disconnect();
            } else {
                this.activity.endGame();
            }
        } else {
            this.activity.showTerminateDialog();
        }
    }

    /**
     * Moves one fade step per call, whatever time has passed. From frameIndex 0, layers 1 to 14
     * are drawn on the next 14 calls, and the 15th call switches state to nextState while drawing
     * layer 14 once more.
     */
    public void drawFadeFrame(Canvas paramCanvas) {
        long timeSinceMs = System.currentTimeMillis() - this.lastFrameTime;
        if (timeSinceMs > 50L) {
            this.lastFrameTime = System.currentTimeMillis();
        }
        if (this.frameIndex < this.fadePaints.length - 1) {
            this.frameIndex += 1;
        } else {
            this.state = this.nextState;
        }
        paramCanvas.drawRect(0.0F, 0.0F, this.width, this.height, this.fadePaints[this.frameIndex]);
    }

    public boolean hitBack(int x, int y) {
        return this.backRect.intersects(x, y, x + 1, y + 1);
    }

    /**
     * Returns to idle and rewinds the fade, so the next show method fades in from the faintest
     * layer.
     */
    public void reset() {
        this.state = 0;
        this.frameIndex = 0;
    }

    /**
     * Draws the total coins from gameData at the top-left with the coin icon just to its right.
     */
    public void drawScore(Canvas paramCanvas) {
        paramCanvas.drawText(this.activity.gameData.getCoins() + "", this.width * 0.05F, this.height * 0.1F, this.smallTextPaint);
        paramCanvas.drawBitmap(this.coinBitmap, this.width * 0.11F, this.height * 0.06F, null);
    }

    /**
     * Switches to the one-button layout used by the game over and final result screens: a back
     * button centered on centerX, e.g. x 450 to 550 for centerX 500 and buttonSize 100, and an
     * empty forward area.
     */
    public void clearHitboxes() {
        this.backRect = new Rect(this.centerX - this.buttonSize / 2, this.buttonY, this.centerX - this.buttonSize / 2 + this.buttonSize, this.buttonSize + this.buttonY);
        this.forwardRect = new Rect(0, 0, 0, 0);
    }

    /**
     * highScoreText here is the value finishRound set through updateHighScoreText after starting
     * the fade.
     */
    public void drawGameOver(Canvas paramCanvas) {
        paramCanvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, null);
        paramCanvas.drawText(this.gameOverText, this.centerX, this.textY, this.textPaint);
        paramCanvas.drawText(this.highScoreText, this.centerX, this.height * 0.25F, this.highlightPaint);
        paramCanvas.drawBitmap(this.currentBackBitmap, this.centerX - this.buttonSize * 0.5F, this.buttonY, null);
    }

    public void refreshHitboxes() {
        updateHitboxes();
    }

    /**
     * Restores the normal button images on every frame, so the pressed images never appear on this
     * screen even while a button is held.
     */
    public void drawLevelComplete(Canvas paramCanvas) {
        paramCanvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, null);
        paramCanvas.drawText(this.levelCompleteText, this.centerX, this.textY, this.textPaint);
        paramCanvas.drawText("+" + this.pointsEarned, this.centerX, this.height * 0.25F, this.smallTextPaint);
        paramCanvas.drawBitmap(this.coinBitmap, this.coinX, this.height * 0.2F, null);
        drawScore(paramCanvas);
        this.currentBackBitmap = this.backBitmap;
        this.currentForwardBitmap = this.forwardBitmap;
        paramCanvas.drawBitmap(this.currentBackBitmap, this.centerX - this.backOffsetX, this.buttonY, null);
        paramCanvas.drawBitmap(this.currentForwardBitmap, this.centerX + this.forwardOffsetX, this.buttonY, null);
    }

    /**
     * Two-button layout matching the positions drawn with backOffsetX and forwardOffsetX; the
     * forward top is computed from height directly and equals buttonY up to rounding.
     */
    public void updateHitboxes() {
        this.backRect = new Rect(this.centerX - this.backOffsetX, this.buttonY, (int) (this.centerX - this.buttonSize * 1.5F + this.buttonSize), this.buttonSize + this.buttonY);
        this.forwardRect = new Rect(this.centerX + this.forwardOffsetX, (int) (this.height * 0.75D), (int) (this.centerX + this.buttonSize * 0.75D + this.buttonSize), (int) (this.height * 0.75D + this.buttonSize));
    }

    public void drawPausedScreen(Canvas paramCanvas) {
        paramCanvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, null);
        paramCanvas.drawText(this.pausedText, this.centerX, this.textY, this.textPaint);
        paramCanvas.drawBitmap(this.currentBackBitmap, this.centerX - this.backOffsetX, this.buttonY, null);
        paramCanvas.drawBitmap(this.currentForwardBitmap, this.centerX + this.forwardOffsetX, this.buttonY, null);
    }

    public boolean isIdle() {
        return this.state == 0;
    }

    /**
     * Marks the button as held and swaps in its pressed image; releaseForward undoes both.
     */
    public void pressForward() {
        this.forwardPressed = true;
        this.currentForwardBitmap = this.forwardPressedBitmap;
    }

    public void pressBack() {
        this.backPressed = true;
        this.currentBackBitmap = this.backPressedBitmap;
    }

    public void releaseForward() {
        this.forwardPressed = false;
        this.currentForwardBitmap = this.forwardBitmap;
    }

    public void releaseBack() {
        this.backPressed = false;
        this.currentBackBitmap = this.backBitmap;
    }

    /**
     * Used by showPaused and finishRound so that no button stays shown as pressed on the new
     * screen.
     */
    public void releaseButtons() {
        releaseForward();
        releaseBack();
    }

    /**
     * Starts the fade toward game over (5) with the single centered back button, and plays its
     * sound at once, while the multiplayer results delay theirs by 1000 ms.
     */
    public void showGameOver() {
        this.state = 1;
        this.activity.runOnUiThread(new GameOverBannerTask(this));
        this.nextState = 5;
        this.activity.playSound(4);
        clearHitboxes();
    }

    /**
     * Ends a single-player level. With a bonus, it adds the bonus to the coin total and shows
     * level complete; without one, it shows game over and then sets the high-score line from the
     * level score.
     */
    public void finishRound() {
        releaseButtons();
        this.state = 1;

        this.activity.placeBannerAd(true);

        if (this.activity.playerField.multiplayer.level.hasBonus()) {
            this.activity.gameData.addCoins(this.activity.playerField.multiplayer.level.getBonusPoints());
            this.pointsEarned = this.activity.playerField.multiplayer.level.getBonusPoints();
            showLevelComplete();
        } else {
            showGameOver();
            updateHighScoreText(this.activity.playerField.multiplayer.level.getScore());
        }
    }

    /**
     * Each multiplayer result fades to its screen, posts a banner task to the UI thread and
     * schedules its sound 1000 ms later on the main looper. Final results use the one-button
     * hitboxes and rounds use the two-button ones.
     */
    public void showGameLost() {
        this.state = 1;
        this.activity.runOnUiThread(new GameLostBannerTask(this));
        clearHitboxes();
        this.nextState = 8;
        new Handler(Looper.getMainLooper()).postDelayed(new GameLostSoundTask(this), 1000L);
    }

    public void showGameWon() {
        this.state = 1;
        this.activity.runOnUiThread(new GameWonBannerTask(this));
        clearHitboxes();
        this.nextState = 9;
        new Handler(Looper.getMainLooper()).postDelayed(new GameWonSoundTask(this), 1000L);
    }

    public void showRoundLost() {
        this.state = 1;
        this.activity.runOnUiThread(new RoundLostBannerTask(this));
        refreshHitboxes();
        this.nextState = 6;
        new Handler(Looper.getMainLooper()).postDelayed(new RoundLostSoundTask(this), 1000L);
    }

    public void showRoundWon() {
        this.state = 1;
        // The Thread is only used as a Runnable. runOnUiThread calls its run(), which runs
        // AdCountdownTask on the UI thread without starting a new thread.
        this.activity.runOnUiThread(new Thread(new AdCountdownTask(this)));
        this.nextState = 7;
        refreshHitboxes();
        new Handler(Looper.getMainLooper()).postDelayed(new RoundWonSoundTask(this), 1000L);
    }

    /**
     * Fades to the paused screen (2) with both buttons; unlike showPausedStats, it first clears
     * any held buttons.
     */
    public void showPaused() {
        releaseButtons();
        this.state = 1;
        this.nextState = 2;
        updateHitboxes();
    }

    public void showPausedStats() {
        this.state = 1;
        this.nextState = 3;
        updateHitboxes();
    }

    public void showLevelComplete() {
        // Counts one down toward the next interstitial on every call.
        this.activity.adCountdown = (this.activity.adCountdown - 1);
        // Fades to level complete (4) with both buttons active; the sound follows 1000 ms later on
        // the main looper.
        this.state = 1;
        refreshHitboxes();
        this.activity.runOnUiThread(new LevelCompleteAdTask(this));
        this.nextState = 4;
        refreshHitboxes();
        new Handler(Looper.getMainLooper()).postDelayed(new LevelCompleteSoundTask(this), 1000L);
    }
}
