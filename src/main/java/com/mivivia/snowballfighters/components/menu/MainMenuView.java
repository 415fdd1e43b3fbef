/*
 * Draws and routes touches for a canvas-drawn menu with seven screens, selected by
 * activity.gameState values 0 through 6: main menu, single player, level select, multiplayer,
 * Wi-Fi, stats and shop. The constructor decodes and scales the bitmaps, sets up the paints and
 * places every button at positions taken as fractions of the canvas size. It then wires the click
 * listeners. drawFrame and handleTouch switch on the same gameState, so the buttons that answer a
 * touch belong to the screen being drawn. The handlers mark a button pressed on a down, click it
 * on an up that lands on it, and then clear every pressed flag through refreshButtons. For any
 * other gameState value, only the background and the player bar are drawn, and touches do nothing.
 */
package com.mivivia.snowballfighters.components.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.components.game.CanvasArea;

/**
 * The class keeps no record of which screen is showing; it reads activity.gameState afresh on
 * every draw and every touch.
 */
public class MainMenuView {
	

	/**
	 * This shared activity supplies resources, the typeface, gameData, gameState and playServices
	 * to every screen.
	 */
	FullscreenActivity activity;
	/**
	 * LabelButton instances are hit-tested with contains and carry a public pressed flag, which
	 * the up handlers read before they click.
	 */
	LabelButton startButton,highscoresButton, shopButton,singlePlayerButton,multiplayerButton,wifiGameButton
	,showInvitesButton,inviteButton;
	/**
	 * width and height are copied once from the canvas, so every layout below is fixed at
	 * construction. logoX and logoY hold the logo's top-left corner.
	 */
	int height, width,logoX,logoY;
	Bitmap backgroundBitmap, logoBitmap;
	/**
	 * MenuButton instances are hit-tested with hitTest. backButton is one object that is drawn and
	 * tested on screens 1 to 6.
	 */
	MenuButton vibrateToggle, musicToggle, soundToggle, moreToggle,leaderboardButton, achievementsButton,backButton, buyCoinsButton;
	SignInButton playerInfoBar;
	LoadingAnimation loadingAnimation;
	public WifiStatusPanel friendsPanel;
	public HighscoreView highscoreView;
	public ExtrasMenu extrasMenu;
	
	//Level elements
	LevelElement riverLevel,icefieldLevel,forestLevel;
	
	//Paints
	Paint titlePaint,shadowPaint, buttonTextPaint;
	
	/**
	 * setupListeners must run after every button exists, because it calls a setter on each one.
	 * Calling it earlier would hit null fields.
	 */
	public MainMenuView(FullscreenActivity activity,CanvasArea mainCanvas){
		
		this.activity=activity;
		width=mainCanvas.width;
		height=mainCanvas.height;
		//Backgound
		backgroundBitmap=BitmapFactory.decodeResource(activity.getResources(), R.drawable.backgroundmenu);
		Bitmap tmp;
		// Both branches decode the same logo and differ only in the width of the fitting box: 65%
		// of the canvas width on tablets, 80% otherwise. The box height is the canvas width, so
		// only very tall logos are height-limited. Example: with width 1000, a phone, and a
		// 400x200 logo, the box is 800x1000 and the logo scales to 800x400.
		if(activity.isTablet){
			tmp=BitmapFactory.decodeResource(activity.getResources(), R.drawable.logotypehighres);
			logoBitmap=scaleToFit(tmp,(int)(width*0.65f),width);
		}else{
			tmp=BitmapFactory.decodeResource(activity.getResources(), R.drawable.logotypehighres);
			logoBitmap=scaleToFit(tmp,(int)(width*0.8f),width);
		}
		
		// The logo is centred horizontally, and its bottom edge sits 20% of its height below
		// mid-screen. Example: with height 720 and a logo 400 high, logoY = 360 - 320 = 40, so the
		// bottom is at 440.
		logoX=(width/2)-(logoBitmap.getWidth()/2);
		logoY=(int)((height/2)-(logoBitmap.getHeight()*0.80f));
		
		// The background is stretched to exactly the canvas size, ignoring its aspect ratio, so
		// drawFrame can draw it at 0,0 and cover the whole previous frame.
		backgroundBitmap=Bitmap.createScaledBitmap(backgroundBitmap, width, height, true);
		
		titlePaint= new Paint();
		this.titlePaint.setColor(Color.WHITE);
		this.titlePaint.setTextAlign(Align.CENTER);
		this.titlePaint.setTypeface(activity.gameTypeface);
		this.titlePaint.setTextSize(activity.getResources().getDimension(R.dimen.statusbarshadowtextsize));
		
		// The dark red fill for the pending-invitation badge circle on the multiplayer screen.
		shadowPaint= new Paint();
		this.shadowPaint.setColor(Color.rgb(139, 0, 0));
		this.shadowPaint.setTypeface(activity.gameTypeface);
		
		// White centred text used for the count drawn inside that badge.
		buttonTextPaint= new Paint();
		this.buttonTextPaint.setColor(Color.WHITE);
		this.buttonTextPaint.setTextAlign(Align.CENTER);
		this.buttonTextPaint.setTypeface(activity.gameTypeface);
		this.buttonTextPaint.setTextSize(activity.getResources().getDimension(R.dimen.menubuttons_textsize_small));
		
	
		//main menu
		startButton=new LabelButton(activity.getString(R.string.start), (int)(width*0.2f),(int)(height*0.725f), activity);
		// The three main-menu buttons sit at 0.2, 0.4 and 0.6 of the width, on one row at 72.5% of
		// the height.
		highscoresButton=new LabelButton(activity.getString(R.string.highscores), (int)(width*0.4f), (int)(height*0.725f), activity);
		shopButton=new LabelButton(activity.getString(R.string.shop), (int)(width*0.6f), (int)(height*0.725f), activity);
		
		//single player menu
		
		singlePlayerButton= new LabelButton(activity.getString(R.string.single_player), (int)(width*0.3f),(int)(height*0.725f), activity);
		// The single-player screen shares the main menu's row height but uses the x fractions 0.3
		// and 0.5.
		multiplayerButton= new LabelButton(activity.getString(R.string.multiplayer),  (int)(width*0.5f), (int)(height*0.725f), activity);
		
		
		// The multiplayer screen's row sits a little higher, at 70% of the height.
		wifiGameButton=new LabelButton(activity.getString(R.string.wifigame), (int)(width*0.2f),(int)(height*0.7f), activity);
		showInvitesButton=new LabelButton(activity.getString(R.string.show_invites), (int)(width*0.4f), (int)(height*0.7f), activity);
		inviteButton=new LabelButton(activity.getString(R.string.invite_other_player), (int)(width*0.6f), (int)(height*0.7f), activity);
				
				
		//Friends panel
		friendsPanel=new WifiStatusPanel(activity, (int)(width*0.4f), (int)(height*0.65f));
		
		
		//Toggles
		vibrateToggle=new MenuButton( ((int)(width-(((int)activity.getResources().getDimension(R.dimen.topnavigation_buttons)*4) *1.1)))  ,(int)(height*0.010f), MenuButton.ButtonType.VIBRATE, activity, activity.gameData.vibrateOn);
		musicToggle=new MenuButton(  ((int)(width-(((int)activity.getResources().getDimension(R.dimen.topnavigation_buttons)*3) *1.1)))   , (int)(height*0.010f), MenuButton.ButtonType.MUSIC, activity, activity.gameData.musicOn);
		soundToggle=new MenuButton(  ((int)(width-(((int)activity.getResources().getDimension(R.dimen.topnavigation_buttons)*2) *1.1)))    , (int)(height*0.010f), MenuButton.ButtonType.SOUND, activity, activity.gameData.soundOn);
		// The more button has no game setting behind it, so its toggled state is passed as a
		// constant true.
		moreToggle=new MenuButton(  ((int)(width-(((int)activity.getResources().getDimension(R.dimen.topnavigation_buttons)*1) *1.1)))  , (int)(height*0.010f), MenuButton.ButtonType.MORE, activity, true);
		
		// On devices without a vibrator, the vibration toggle is hidden, but the other toggles
		// keep the slots computed above.
		Vibrator vibratorInstance = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if(!vibratorInstance.hasVibrator()){
			vibrateToggle.hide();
		}
		
		// These buttons share one bottom row at height - 1.1*size. Example: with size 100 and
		// width 1280, back starts at 590 (centred), leaderboard at 730 and achievements at 850.
		leaderboardButton = new MenuButton(  ((int)(width*0.5f))+(int)(activity.getResources().getDimension(R.dimen.topnavigation_buttons)*0.9f)   , (int)((height)-(int)(activity.getResources().getDimension(R.dimen.topnavigation_buttons)*1.1f)) , MenuButton.ButtonType.LEADERBOARD, activity);
		achievementsButton = new MenuButton(  (int)((width*0.5f))+(int)(activity.getResources().getDimension(R.dimen.topnavigation_buttons)*2*1.05f)   , (int)((height)-(int)(activity.getResources().getDimension(R.dimen.topnavigation_buttons)*1.1f)) , MenuButton.ButtonType.ACHIEVEMENTS, activity);
		
		
		// This uses the same top-right slot as moreToggle. They never compete, because the shop
		// screen neither draws the toggles nor passes touches to them.
		buyCoinsButton = new MenuButton(  ((int)(width-((int)activity.getResources().getDimension(R.dimen.topnavigation_buttons)*1.1)))   , (int)(height*0.01f) , MenuButton.ButtonType.BUYCOINS, activity);
		
		
		// The player bar sits in the bottom-right corner. Its initial state is 0 with no signed-in
		// account and 2 otherwise; updatePlayerInfo changes it later.
		playerInfoBar = new SignInButton(activity,(width)-(int)(activity.getResources().getDimension(R.dimen.topnavigation_buttons)*1.1f),(height)-(int)(activity.getResources().getDimension(R.dimen.topnavigation_buttons)*1.1f),  (activity.signedInAccount==null ? 0:2),activity.gameData.playerName);
		loadingAnimation = new LoadingAnimation(activity, playerInfoBar.originX, playerInfoBar.originY);
		backButton = new MenuButton(  ((int)(width*0.5f))-(int)(activity.getResources().getDimension(R.dimen.topnavigation_buttons)*0.5f)   , (int)((height)-(int)(activity.getResources().getDimension(R.dimen.topnavigation_buttons)*1.1f )   ) , MenuButton.ButtonType.BACK, activity);
		highscoreView=new HighscoreView(activity, (int)((width*0.2f )) , (int)(height*0.225f));
		
		// The coin count is turned into a string once, here, so later changes to gameData.coins
		// are not picked up by this constructor call.
		extrasMenu = new ExtrasMenu(activity,(int)((width/2)-(activity.getResources().getDimension(R.dimen.extraelement_width) * 0.8f)),(int)(height*0.2f),String.valueOf(activity.gameData.coins));
		
		
		// The three level cards share the row at 60% of the height, with ids 1 to 3. The best
		// round and scores are read only at construction. The last argument is true for forest or
		// river when its id is missing from unlockedLevels; icefield always passes false.
		icefieldLevel=new LevelElement(activity,(int)((width*0.5f)-(activity.getResources().getDimension(R.dimen.levelelement_width) * 1.6f)),(int)(height*0.6f),1, activity.getString(R.string.icefield), 0,activity.gameData.getBestRound(1), activity.gameData.getBestScores(1), BitmapFactory.decodeResource(activity.getResources(), R.drawable.level_icefield),false);
		forestLevel=new LevelElement(activity,(int)((width*0.5f) -  (activity.getResources().getDimension(R.dimen.levelelement_width) * 0.5f)),(int)(height*0.6f),2, activity.getString(R.string.forest), 50, activity.gameData.getBestRound(2), activity.gameData.getBestScores(2), BitmapFactory.decodeResource(activity.getResources(), R.drawable.level_forest),(!activity.gameData.unlockedLevels.contains(2))?true:false);
		riverLevel=new LevelElement(activity,(int)((width*0.5f) +  (activity.getResources().getDimension(R.dimen.levelelement_width) )*0.6f),(int)(height*0.6f),3, activity.getString(R.string.river), 80, activity.gameData.getBestRound(3), activity.gameData.getBestScores(3), BitmapFactory.decodeResource(activity.getResources(), R.drawable.level_river),(!activity.gameData.unlockedLevels.contains(3))?true:false);
		
		setupListeners();
	}
	
	
	/**
	 * Unlike the buttons, the level cards are clicked on any up inside them, without checking that
	 * they were pressed first.
	 */
	private void handleLevelSelectTouch(MotionEvent event){
		if((event.getActionMasked()==MotionEvent.ACTION_DOWN) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN)) {
			if(icefieldLevel.contains((int)event.getX(), (int)event.getY())){
				icefieldLevel.press();
			}else if(forestLevel.contains((int)event.getX(), (int)event.getY())){
				forestLevel.press();
			}else if(riverLevel.contains((int)event.getX(), (int)event.getY())){
				riverLevel.press();
			}else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				backButton.press();
			}else{
				pressTouchedButton(event);
			}
		}
		// After a click is handled, all three cards and every button are released, whatever the up
		// landed on.
		if((event.getActionMasked()==MotionEvent.ACTION_UP) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_UP)) {
			if(icefieldLevel.contains((int)event.getX(), (int)event.getY())){
				icefieldLevel.click();
			}else if(forestLevel.contains((int)event.getX(), (int)event.getY())){
				forestLevel.click();
			}else if(riverLevel.contains((int)event.getX(), (int)event.getY())){
				riverLevel.click();
			}else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				if(backButton.pressed)backButton.click();
			}else{
				releaseTouchedButton(event);
			}
			refreshButtons();
			icefieldLevel.release();
			forestLevel.release();
			riverLevel.release();
		}
	}
	/**
	 * The toggles are drawn last so they paint over the other elements of this screen.
	 */
	private void drawLevelSelect(Canvas canvas){
		canvas.drawBitmap(logoBitmap, logoX, logoY, titlePaint);
		icefieldLevel.draw(canvas);
		forestLevel.draw(canvas);
		riverLevel.draw(canvas);
		backButton.draw(canvas);
		drawToggles(canvas);
	}
	
	
	/**
	 * Clears the pressed state after every up. It also calls release on the player bar,
	 * undoing the press that pressTouchedButton applies on a down. The level cards, friends
	 * panel and highscore view are reset by their own handlers.
	 */
	public void refreshButtons(){
		startButton.release();
		highscoresButton.release();
		shopButton.release();
		vibrateToggle.release();
		musicToggle.release();
		soundToggle.release();
		moreToggle.release();
		singlePlayerButton.release();
		multiplayerButton.release();
		wifiGameButton.release();
		showInvitesButton.release();
		inviteButton.release();
		backButton.release();
		leaderboardButton.release();
		achievementsButton.release();
		playerInfoBar.release();
		buyCoinsButton.release();
		
	}
	
	/**
	 * LabelButton instances take setListener, while MenuButton instances take setClickListener.
	 */
	private void setupListeners(){
		// Each listener receives this view, so it can call back into public methods here, such as
		// toggleVibration, syncToggles or showMenuDialog.
		startButton.setListener(new StartClick(this));
		
		highscoresButton.setListener(new HighscoresClick(this));
		
		shopButton.setListener(new ShopClick(this));
		
		singlePlayerButton.setListener(new SinglePlayerClick(this));
		
		multiplayerButton.setListener(new MultiplayerAction(this));
		
		wifiGameButton.setListener(new WifiGameAction(this));
		
		showInvitesButton.setListener(new ShowInvitesAction(this));
		inviteButton.setListener(new InviteAction(this));
		
		
		backButton.setClickListener(new BackAction(this));
		
		vibrateToggle.setClickListener(new ToggleVibrationClick(this));
		musicToggle.setClickListener(new ToggleMusicClick(this));
		soundToggle.setClickListener(new ToggleSoundClick(this));
		moreToggle.setClickListener(new MenuDialogClick(this));
		
		
		leaderboardButton.setClickListener(new LeaderboardsClick(this));
		achievementsButton.setClickListener(new AchievementsClick(this));
		buyCoinsButton.setClickListener(new ExtraPurchaseClick(this));
		
		
	}
	
	/**
	 * State 1 tests its two buttons and the back button first. Misses fall through to the shared
	 * toggles and the player bar.
	 */
	private void handleSinglePlayerTouch(MotionEvent event){
		if((event.getActionMasked()==MotionEvent.ACTION_DOWN) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN)) {
			if(singlePlayerButton.contains((int)event.getX(), (int)event.getY())){
				singlePlayerButton.press();
			}else if(multiplayerButton.contains((int)event.getX(), (int)event.getY())){
				multiplayerButton.press();
			}else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				backButton.press();
			}else{
				pressTouchedButton(event);
			}
		}
		if((event.getActionMasked()==MotionEvent.ACTION_UP) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_UP)) {
			if(singlePlayerButton.contains((int)event.getX(), (int)event.getY())){
				if(singlePlayerButton.pressed)singlePlayerButton.click();
			}else if(multiplayerButton.contains((int)event.getX(), (int)event.getY())){
				if(multiplayerButton.pressed)multiplayerButton.click();
			}else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				if(backButton.pressed)backButton.click();
			}else{
				releaseTouchedButton(event);
			}
			refreshButtons();
		}
	}
	/**
	 * The order of the tests matters only where hit areas overlap: the first match wins, and the
	 * up path repeats the down path's order.
	 */
	private void handleMultiplayerTouch(MotionEvent event){
		if((event.getActionMasked()==MotionEvent.ACTION_DOWN) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN)) {
			if(wifiGameButton.contains((int)event.getX(), (int)event.getY())){
				wifiGameButton.press();
			}else if(inviteButton.contains((int)event.getX(), (int)event.getY())){
				inviteButton.press();
			}else if(showInvitesButton.contains((int)event.getX(), (int)event.getY())){
				showInvitesButton.press();
			}
			else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				backButton.press();
			}else{
				pressTouchedButton(event);
			}
		}
		if((event.getActionMasked()==MotionEvent.ACTION_UP) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_UP)) {
			if(wifiGameButton.contains((int)event.getX(), (int)event.getY())){
				if(wifiGameButton.pressed)wifiGameButton.click();
			}else if(inviteButton.contains((int)event.getX(), (int)event.getY())){
				if(inviteButton.pressed)inviteButton.click();
			}else if(showInvitesButton.contains((int)event.getX(), (int)event.getY())){
				if(showInvitesButton.pressed)showInvitesButton.click();
			}
			else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				if(backButton.pressed)backButton.click();
			}else{
				releaseTouchedButton(event);
			}
			refreshButtons();
		}
	}
	
	/**
	 * Only the first hit in this order is pressed: vibrate, music, sound, more, back. The player
	 * bar is tried only if all five miss.
	 */
	public void pressTouchedButton(MotionEvent event){
		if(vibrateToggle.hitTest((int)event.getX(), (int)event.getY())){
			vibrateToggle.press();
		}else if(musicToggle.hitTest((int)event.getX(), (int)event.getY())){
			musicToggle.press();
		}else if(soundToggle.hitTest((int)event.getX(), (int)event.getY())){
			soundToggle.press();
		}else if(moreToggle.hitTest((int)event.getX(), (int)event.getY())){
			moreToggle.press();
		}else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
			backButton.press();
		}else{
			// The player bar is only marked pressed here, and releaseTouchedButton reads
			// pressed before it clicks the bar.
			if(playerInfoBar.contains((int)event.getX(), (int)event.getY())){
				playerInfoBar.press();
			}
		}
	}
	/**
	 * This is the only screen that draws the three main-menu LabelButtons.
	 */
	private void drawMainMenu(Canvas canvas){
		canvas.drawBitmap(logoBitmap, logoX, logoY, titlePaint);		
		
		startButton.draw(canvas);
		
		highscoresButton.draw(canvas);
		shopButton.draw(canvas);
		
		drawToggles(canvas);
	}
	
	private void drawWifiMenu(Canvas canvas){
		canvas.drawBitmap(logoBitmap, logoX, logoY, titlePaint);
		friendsPanel.draw(canvas);
		backButton.draw(canvas);
		drawToggles(canvas);
	}
	
	/**
	 * When invitations are pending, a badge with their count is drawn at the top-right corner of
	 * the show-invites button.
	 */
	private void drawMultiplayerMenu(Canvas canvas){
		canvas.drawBitmap(logoBitmap, logoX, logoY, titlePaint);
		drawToggles(canvas);
		
		showInvitesButton.draw(canvas);
		//Badge with the number of pending invitations
		if(activity.playServices.pendingInvitations.size()>0){
			// The circle's radius is 10 scaled by displayScale. The text baseline is 5 pixels
			// below the corner so the digits sit roughly in the circle. Example: 3 pending
			// invitations draws "3".
			canvas.drawCircle(showInvitesButton.x+showInvitesButton.width, showInvitesButton.y, 10*activity.displayScale, shadowPaint);
			canvas.drawText(""+activity.playServices.pendingInvitations.size(), showInvitesButton.x+showInvitesButton.width, showInvitesButton.y+5, buttonTextPaint);
		}
		inviteButton.draw(canvas);
		wifiGameButton.draw(canvas);
		
		
		
		backButton.draw(canvas);
	}
	private void drawSinglePlayerMenu(Canvas canvas){
		canvas.drawBitmap(logoBitmap, logoX, logoY, titlePaint);
		drawToggles(canvas);
		
		singlePlayerButton.draw(canvas);
		multiplayerButton.draw(canvas);
		
		backButton.draw(canvas);
	}
	/**
	 * The stats screen draws no logo, leaving room for the highscore view.
	 */
	private void drawStatsMenu(Canvas canvas){
		
		
		drawToggles(canvas);
		leaderboardButton.draw(canvas);
		achievementsButton.draw(canvas);
		
		highscoreView.draw(canvas);
		backButton.draw(canvas);
	}
	
	/**
	 * The shop draws neither the logo nor the toggles, matching handleShopTouch, which never tests
	 * them.
	 */
	private void drawShopMenu(Canvas canvas){
		extrasMenu.draw(canvas);
		buyCoinsButton.draw(canvas);
		backButton.draw(canvas);
	}
	
	/**
	 * The background goes first so it erases the previous frame. The player bar is drawn on every
	 * state, before the state's own elements.
	 */
	public void drawFrame(Canvas canvas){
		
		//Draws background
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		playerInfoBar.draw(canvas);
		// There is no default case: other gameState values draw only the background and the player
		// bar.
		switch(activity.gameState){
		case 0:
			drawMainMenu(canvas);
			break;
		case 1:
			drawSinglePlayerMenu(canvas);
			break;
		case 2:
			drawLevelSelect(canvas);
			break;
		case 3:
			drawMultiplayerMenu(canvas);
			break;
		case 4:
			drawWifiMenu(canvas);
			break;
		case 5:
			drawStatsMenu(canvas);
			break;
		case 6:
			drawShopMenu(canvas);
		}
	}
	
	//Routes the touch to the handler of the current menu state
	public void handleTouch(MotionEvent event){
		switch(activity.gameState){
		case 0:
			handleMainMenuTouch(event);
			break;
		case 1:
			handleSinglePlayerTouch(event);
			break;
		case 2:
			handleLevelSelectTouch(event);
			break;
		case 3:
			handleMultiplayerTouch(event);
			break;
		case 4:
			handleWifiTouch(event);
			break;
		case 5:
			handleStatsTouch(event);
			break;
		case 6:
			handleShopTouch(event);
		}
	}
	
	/**
	 * The friends panel gets its own press and touch calls. resetSlots runs after every up,
	 * wherever it lands, just as refreshButtons does.
	 */
	public void handleWifiTouch(MotionEvent event){
		if((event.getActionMasked()==MotionEvent.ACTION_DOWN) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN)) {
			if(friendsPanel.containsPoint((int)event.getX(), (int)event.getY())){
				friendsPanel.handlePress(event);
			}else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				backButton.press();
			}else{
				pressTouchedButton(event);
			}
		}
		if((event.getActionMasked()==MotionEvent.ACTION_UP) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_UP)) {
			if(friendsPanel.containsPoint((int)event.getX(), (int)event.getY())){
				friendsPanel.handleTouch(event);
			}else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				if(backButton.pressed)backButton.click();
			}else{
				releaseTouchedButton(event);
			}
			friendsPanel.resetSlots();
			refreshButtons();
			
		}
	}
	
	public void handleShopTouch(MotionEvent event){
		if((event.getActionMasked()==MotionEvent.ACTION_DOWN) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN)) {
			// The extras menu gets every down and up wherever it lands, before the buttons are
			// tested. This state never reaches the shared toggles or the player bar.
			extrasMenu.onPress(event);
			if(buyCoinsButton.hitTest((int)event.getX(), (int)event.getY())){
				buyCoinsButton.press();
			}else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				backButton.press();
			}
		}
		if((event.getActionMasked()==MotionEvent.ACTION_UP) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_UP)) {
			extrasMenu.onRelease(event);
			if(buyCoinsButton.hitTest((int)event.getX(), (int)event.getY())){
				if(buyCoinsButton.pressed)buyCoinsButton.click();
			}else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				if(backButton.pressed)backButton.click();
			}
			
			// The extras menu is not reset here; it received its own onRelease above.
			refreshButtons();
		}
	}
	
	/**
	 * Only gameData.vibrateOn changes here. syncToggles copies the flag onto the toggle's drawn
	 * state. Turning vibration on gives a 100 ms buzz as feedback; turning it off is silent.
	 */
	public void toggleVibration(){
		if(activity.gameData.vibrateOn){
			activity.gameData.vibrateOn=false;
		}else{
			activity.gameData.vibrateOn=true;
			Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			 v.vibrate(100);
		}
	}
	
	/**
	 * The up tests follow the same order as pressTouchedButton. A toggle is clicked only if its
	 * down also landed on it, because pressed is set only there.
	 */
	public void releaseTouchedButton(MotionEvent event){
			if(vibrateToggle.hitTest((int)event.getX(), (int)event.getY())){
				if(vibrateToggle.pressed)vibrateToggle.click();
			}else if(musicToggle.hitTest((int)event.getX(), (int)event.getY())){
				if(musicToggle.pressed)musicToggle.click();
			}else if(soundToggle.hitTest((int)event.getX(), (int)event.getY())){
				if(soundToggle.pressed)soundToggle.click();
			}
			else if(moreToggle.hitTest((int)event.getX(), (int)event.getY())){
				if(moreToggle.pressed)moreToggle.click();
			}else if(playerInfoBar.contains((int)event.getX(), (int)event.getY())){
				// An up over the bar while pressed is unset has no effect.
				if(!playerInfoBar.pressed){
					
				}else{
					playerInfoBar.performClick();
				}
			}
	}
	
	/**
	 * The player name is reread from gameData each time, so a name changed after construction
	 * shows up on the next state change.
	 */
	public void updatePlayerInfo(int state){
		playerInfoBar.setState(state, activity.gameData.playerName);
	}
	
	public void drawToggles(Canvas canvas){
		musicToggle.draw(canvas);
		soundToggle.draw(canvas);
		vibrateToggle.draw(canvas);
		moreToggle.draw(canvas);
	}
	/**
	 * The main menu has no back button of its own. Touches that miss its three buttons go to the
	 * shared toggles and the player bar.
	 */
	public void handleMainMenuTouch(MotionEvent event){
		if((event.getActionMasked()==MotionEvent.ACTION_DOWN) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN)) {
			if(startButton.contains((int)event.getX(), (int)event.getY())){
				startButton.press();
			}else if(highscoresButton.contains((int)event.getX(), (int)event.getY())){
				highscoresButton.press();
			}else if(shopButton.contains((int)event.getX(), (int)event.getY())){
				shopButton.press();
			}else{
				pressTouchedButton(event);
			}
		}
		if((event.getActionMasked()==MotionEvent.ACTION_UP) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_UP)) {
			if(startButton.contains((int)event.getX(), (int)event.getY())){
				if(startButton.pressed)startButton.click();
			}else if(highscoresButton.contains((int)event.getX(), (int)event.getY())){
				if(highscoresButton.pressed)highscoresButton.click();
			}else if(shopButton.contains((int)event.getX(), (int)event.getY())){
				if(shopButton.pressed)shopButton.click();
			}else{
				releaseTouchedButton(event);
			}
			refreshButtons();
		}
	}
	
	/**
	 * On an up, the highscore view gets onTouchUp only when the up misses the three buttons.
	 * releaseAll runs for every up.
	 */
	public void handleStatsTouch(MotionEvent event){
		if((event.getActionMasked()==MotionEvent.ACTION_DOWN) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN)) {
			if(leaderboardButton.hitTest((int)event.getX(), (int)event.getY())){
				leaderboardButton.press();
			}else if(achievementsButton.hitTest((int)event.getX(), (int)event.getY())){
				achievementsButton.press();
			}else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				backButton.press();
			}else{
				pressTouchedButton(event);
				// The highscore view sees only touches that miss the three buttons, while releaseAll
				// below runs on every up.
				highscoreView.onTouchDown(event);
			}
		}
		if((event.getActionMasked()==MotionEvent.ACTION_UP) || (event.getActionMasked()==MotionEvent.ACTION_POINTER_UP)) {
			if(leaderboardButton.hitTest((int)event.getX(), (int)event.getY())){
				if(leaderboardButton.pressed)leaderboardButton.click();
			}else if(achievementsButton.hitTest((int)event.getX(), (int)event.getY())){
				if(achievementsButton.pressed)achievementsButton.click();
			}else if(backButton.hitTest((int)event.getX(), (int)event.getY())){
				if(backButton.pressed)backButton.click();
			}else{
				releaseTouchedButton(event);
				highscoreView.onTouchUp(event);
			}
			highscoreView.releaseAll();
			refreshButtons();
		}
	}
	
	/**
	 * Scaling a bitmap while maintaining its aspect ratio
	 */
	private static Bitmap scaleToFit(Bitmap bitmap, int desiredWidth,int desiredHeight) {
	    // A box with zero or negative size returns the input bitmap unscaled.
	    if(desiredHeight <= 0 || desiredWidth <=0) return bitmap;
	    
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    
	    float aspectRatio = (float)width / (float)height;
	    
	    float desiredAspectRatio = (float)desiredWidth / (float)desiredHeight;
	    
	    // When the box is relatively wider than the bitmap, height is the limit; otherwise width
	    // is. Example: a 100x100 bitmap in an 800x400 box becomes 400x400, and a 400x200 bitmap in
	    // an 800x1000 box becomes 800x400.
	    if(desiredAspectRatio > aspectRatio) {
	        width= (int) ((float) desiredHeight * aspectRatio);
	        height= desiredHeight;
	    } else {
	        width= desiredWidth;
	        height= (int) (width / aspectRatio);
	    }

	    return Bitmap.createScaledBitmap(bitmap, width, height,true);
	}
	/**
	 * This copies the three saved flags onto the toggles' drawn state. It is needed after anything
	 * changes gameData directly, since the toggles were seeded only in the constructor.
	 */
	public void syncToggles(){
		soundToggle.toggled=activity.gameData.soundOn;
		vibrateToggle.toggled=activity.gameData.vibrateOn;
		musicToggle.toggled=activity.gameData.musicOn;
	}
	
	/**
	 * Shows the menu dialogs
	 */
	public void showMenuDialog(){
    	// The adapter's item order sets the position index passed to MenuDialogItemClick, so
    	// inserting or reordering items changes what each index means.
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,android.R.layout.select_dialog_item);
		adapter.add(activity.getString(R.string.remove_ads));	
		adapter.add(activity.getString(R.string.Snow_on_off));
		adapter.add(activity.getString(R.string.info));
		adapter.add(activity.getString(R.string.statistics));
		adapter.add(activity.getString(R.string.send_feedback));
		builder.setAdapter(adapter, new MenuDialogItemClick(this));
		builder.show();
	}
}
