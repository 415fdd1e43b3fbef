/*
 * Decodes the game's bitmaps from app resources, scales many of them to dimension or screen sizes,
 * and stores them mostly in static fields that drawing code reads directly. The constructor needs
 * the activity and GameGlobals.gameData to be set. It measures the screen and then loads the HUD
 * images, the player colour sets, the normal and jugger opponents, the projectiles and the
 * full-screen overlays. The forest and river sets load later, on demand, through loadForestBitmaps
 * and loadRiverBitmaps, and both fill the dark opponent frames. Because most fields are static,
 * each new instance or loader call overwrites the bitmaps every reader sees.
 */
package app.snowball.extras;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;

import app.snowball.data.GameData;
import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.ImageIndices;

import java.lang.reflect.Method;
import java.util.LinkedList;

public class SpriteCache {
	/**
	 * Default-colour player frames, plus the four dizzy1..dizzy4 frames, which have no colour
	 * variants. The blue, green, pink and black groups below repeat the same ten poses: normal,
	 * two laughing, dizzy, two walking, ko, throwing and two winning.
	 */
	public static Bitmap playerNormal;
	public static Bitmap playerLaughing1;
	public static Bitmap playerLaughing2;
	public static Bitmap playerDizzy;
	public static Bitmap dizzy1;
	public static Bitmap dizzy2;
	public static Bitmap dizzy3;
	public static Bitmap dizzy4;
	public static Bitmap playerWalking1;
	public static Bitmap playerWalking2;
	public static Bitmap playerKo;
	public static Bitmap playerThrowing;
	public static Bitmap playerWinning1;
	public static Bitmap playerWinning2;

	public static Bitmap bluePlayerNormal;
	public static Bitmap bluePlayerLaughing1;
	public static Bitmap bluePlayerLaughing2;
	public static Bitmap bluePlayerDizzy;
	public static Bitmap bluePlayerWalking1;
	public static Bitmap bluePlayerWalking2;
	public static Bitmap bluePlayerKo;
	public static Bitmap bluePlayerThrowing;
	public static Bitmap bluePlayerWinning1;
	public static Bitmap bluePlayerWinning2;

	public static Bitmap greenPlayerNormal;
	public static Bitmap greenPlayerLaughing1;
	public static Bitmap greenPlayerLaughing2;
	public static Bitmap greenPlayerDizzy;
	public static Bitmap greenPlayerWalking1;
	public static Bitmap greenPlayerWalking2;
	public static Bitmap greenPlayerKo;
	public static Bitmap greenPlayerThrowing;
	public static Bitmap greenPlayerWinning1;
	public static Bitmap greenPlayerWinning2;

	public static Bitmap pinkPlayerNormal;
	public static Bitmap pinkPlayerLaughing1;
	public static Bitmap pinkPlayerLaughing2;
	public static Bitmap pinkPlayerDizzy;
	public static Bitmap pinkPlayerWalking1;
	public static Bitmap pinkPlayerWalking2;
	public static Bitmap pinkPlayerKo;
	public static Bitmap pinkPlayerThrowing;
	public static Bitmap pinkPlayerWinning1;
	public static Bitmap pinkPlayerWinning2;

	public static Bitmap blackPlayerNormal;
	public static Bitmap blackPlayerLaughing1;
	public static Bitmap blackPlayerLaughing2;
	public static Bitmap blackPlayerDizzy;
	public static Bitmap blackPlayerWalking1;
	public static Bitmap blackPlayerWalking2;
	public static Bitmap blackPlayerKo;
	public static Bitmap blackPlayerThrowing;
	public static Bitmap blackPlayerWinning1;
	public static Bitmap blackPlayerWinning2;

	/**
	 * Jugger opponent frames, seventeen poses in all, decoded by the constructor. The normal
	 * opponent group below has the same seventeen names.
	 */
	public static Bitmap juggerOpponentNormal;
	public static Bitmap juggerOpponentDizzy1;
	public static Bitmap juggerOpponentDizzy2;
	public static Bitmap juggerOpponentDizzy3;
	public static Bitmap juggerOpponentDizzy4;
	public static Bitmap juggerOpponentWalking1;
	public static Bitmap juggerOpponentWalking2;
	public static Bitmap juggerOpponentGathering1;
	public static Bitmap juggerOpponentGathering2;
	public static Bitmap juggerOpponentThrowing1;
	public static Bitmap juggerOpponentThrowing2;
	public static Bitmap juggerOpponentHit;
	public static Bitmap juggerOpponentKo;
	public static Bitmap juggerOpponentWinning1;
	public static Bitmap juggerOpponentWinning2;
	public static Bitmap juggerOpponentLaughing1;
	public static Bitmap juggerOpponentLaughing2;

	/**
	 * Filled by loadOpponentBitmaps from the same drawables as the matching main frames, but each
	 * through its own decode, so they are distinct Bitmap objects.
	 */
	public static Bitmap juggerOpponentNormalAlt;
	public static Bitmap juggerOpponentDizzy1Alt;
	public static Bitmap juggerOpponentDizzy2Alt;
	public static Bitmap juggerOpponentDizzy3Alt;
	public static Bitmap juggerOpponentDizzy4Alt;
	public static Bitmap juggerOpponentHitAlt;

	public static Bitmap normalOpponentNormal;
	public static Bitmap normalOpponentDizzy1;
	public static Bitmap normalOpponentDizzy2;
	public static Bitmap normalOpponentDizzy3;
	public static Bitmap normalOpponentDizzy4;
	public static Bitmap normalOpponentWalking1;
	public static Bitmap normalOpponentWalking2;
	public static Bitmap normalOpponentGathering2;
	public static Bitmap normalOpponentGathering1;
	public static Bitmap normalOpponentThrowing1;
	public static Bitmap normalOpponentThrowing2;
	public static Bitmap normalOpponentHit;
	public static Bitmap normalOpponentKo;
	public static Bitmap normalOpponentWinning1;
	public static Bitmap normalOpponentWinning2;
	public static Bitmap normalOpponentLaughing1;
	public static Bitmap normalOpponentLaughing2;

	public static Bitmap normalOpponentNormalAlt;
	public static Bitmap normalOpponentDizzy1Alt;
	public static Bitmap normalOpponentDizzy2Alt;
	public static Bitmap normalOpponentDizzy3Alt;
	public static Bitmap normalOpponentDizzy4Alt;
	public static Bitmap normalOpponentHitAlt;

	/**
	 * Stay null until loadForestBitmaps or loadRiverBitmaps runs. Ducking is a pose only the dark
	 * opponent has, and this group also carries its own Alt copies.
	 */
	public static Bitmap darkOpponentNormal;
	public static Bitmap darkOpponentDizzy1;
	public static Bitmap darkOpponentDizzy2;
	public static Bitmap darkOpponentDizzy3;
	public static Bitmap darkOpponentDizzy4;
	public static Bitmap darkOpponentDucking;
	public static Bitmap darkOpponentNormalAlt;
	public static Bitmap darkOpponentHitAlt;
	public static Bitmap darkOpponentDizzy1Alt;
	public static Bitmap darkOpponentDizzy2Alt;
	public static Bitmap darkOpponentDizzy3Alt;
	public static Bitmap darkOpponentDizzy4Alt;
	public static Bitmap darkOpponentWalking1;
	public static Bitmap darkOpponentWalking2;
	public static Bitmap darkOpponentThrowing1;
	public static Bitmap darkOpponentThrowing2;
	public static Bitmap darkOpponentHit;
	public static Bitmap darkOpponentKo;
	public static Bitmap darkOpponentWinning1;
	public static Bitmap darkOpponentWinning2;
	public static Bitmap darkOpponentLaughing1;
	public static Bitmap darkOpponentLaughing2;
	public static Bitmap darkOpponentGathering1;
	public static Bitmap darkOpponentGathering2;

	/**
	 * Forest scenery, set only by loadForestBitmaps and scaled to the fog and tree dimension
	 * resources.
	 */
	public static Bitmap fog;
	public static Bitmap tree2Normal;
	public static Bitmap tree2Hit1;
	public static Bitmap tree2Hit2;
	public static Bitmap tree2NormalAlt;
	public static Bitmap tree1Normal;
	public static Bitmap tree1Hit1;
	public static Bitmap tree1Hit2;
	public static Bitmap tree1Hit3;

	/**
	 * Shared images decoded by the constructor. The exceptions are backgroundForest,
	 * backgroundRiver, riverFlow and raft, which are set by the level loaders.
	 */
	public static Bitmap figureShadow;
	public static Bitmap heartBitmap;
	public static Bitmap footstep;
	public static Bitmap footstepFadeout;
	public static Bitmap menuButton;
	public static Bitmap menuButtonScaled;
	public static Bitmap menuButtonPressed;
	public static Bitmap arrowRight;
	public static Bitmap arrowLeft;
	public static Bitmap coinsSmall;
	public static Bitmap snowballShadow;
	public static Bitmap powerBar;
	public static Bitmap extraIceWall;
	public static Bitmap iceWallSetupOk;
	public static Bitmap iceWallSetupError;
	public static Bitmap iceWallShadow;
	public static Bitmap background;
	public static Bitmap backgroundForest;
	public static Bitmap backgroundRiver;
	public static Bitmap riverFlow;
	public static Bitmap raft;
	public static Bitmap deviceIcon;
	public static Bitmap resultOverlayBackground;
	
	/**
	 * Instance fields, unlike the bitmaps above. They stay null until loadRiverBitmaps runs, and
	 * each call replaces both with fresh eleven-frame lists.
	 */
	public LinkedList<Bitmap> splashFrames;
	public LinkedList<Bitmap> bigSplashFrames;
	
	/**
	 * Pixel size of the display. After updateScreenSize, width is the longer side; before the
	 * first call both are 0.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Source of the display and of activity.getResources() for every loader. setActivity can
	 * replace it.
	 */
	Activity activity;
	/**
	 * Display density scale taken from the resources' DisplayMetrics, for example 2.0 on a 320 dpi
	 * screen. This class only stores it.
	 */
	public float density;
	/**
	 * Projectile images keyed by ImageIndices constants; put replaces any bitmap already stored
	 * under the same key.
	 */
	public SparseArray<Bitmap> projectileBitmaps;
	/**
	 * Instance field, while the filled heart, heartBitmap, is static.
	 */
	public Bitmap emptyHeart;
	
	/**
	 * Loads everything the game needs outside the forest and river levels. The steps run in order:
	 * the activity first, because updateScreenSize and loadOpponentBitmaps read it; then the
	 * screen size, because background and resultOverlayBackground are scaled to it.
	 */
	public SpriteCache(Activity act){
		activity = act;
		Resources res = activity.getApplicationContext().getResources();
		// Used only as the width of powerBar further down. getDimension returns pixels already
		// converted from the resource's units.
		float figureHeight = res.getDimension(R.dimen.figureheight);
		// Fills screenWidth and screenHeight before any full-screen bitmap is scaled. If the
		// static background was left by an earlier instance, this call rescales it, and the
		// constructor scales it again near its end.
		updateScreenSize();
		density = res.getDisplayMetrics().density;
		projectileBitmaps = new SparseArray<Bitmap>();

		// The (int) casts truncate the float pixel sizes, so a dimension of 30.75 px becomes 30.
		// The final true asks createScaledBitmap for filtered scaling.
		figureShadow = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.figureshadow), 
				(int)res.getDimension(R.dimen.figureshadowwidth), 
				(int)res.getDimension(R.dimen.figureshadowheight), true);
		
		heartBitmap = BitmapFactory.decodeResource(res, R.drawable.heart);
		// Decoded through activity.getResources() rather than res, and stored on the instance, not
		// the class.
		emptyHeart = BitmapFactory.decodeResource(activity.getResources(), R.drawable.empty_heart);
	
		footstep = BitmapFactory.decodeResource(res, R.drawable.footstep);
		footstepFadeout = BitmapFactory.decodeResource(res, R.drawable.footstep_fadeout);
		
		// menuButton keeps the decoded size. menuButtonScaled and menuButtonPressed come from
		// separate decodes, stretched to the menubuttons_width by menubuttons_height size.
		menuButton = BitmapFactory.decodeResource(res, R.drawable.menubutton_png);
		menuButtonScaled = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.menubutton_png), 
				(int)activity.getResources().getDimension(R.dimen.menubuttons_width), 
				(int)activity.getResources().getDimension(R.dimen.menubuttons_height), 
				true);
		menuButtonPressed = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.menubuttonpressed_png), 
				(int)activity.getResources().getDimension(R.dimen.menubuttons_width), 
				(int)activity.getResources().getDimension(R.dimen.menubuttons_height), 
				true);
		
		arrowRight = BitmapFactory.decodeResource(res, R.drawable.arrow_right);
		arrowLeft = BitmapFactory.decodeResource(res, R.drawable.arrow_left);
		
		coinsSmall = BitmapFactory.decodeResource(res, R.drawable.coins_small);
		
		
		// GameGlobals.gameData must be set before construction; a null state throws
		// NullPointerException at the next line.
		GameData gameData = GameGlobals.gameData;
		
		// GameGlobals.gameData must be non-null here; the field is read even though the local is
		// not used again below.
		String snowball = gameData.snowballColor;

		// loaded whatever the extras say: they load in the background, and the opponents'
		// Alt frames are drawn in every round
		loadOpponentBitmaps();
		
		// Player and opponent frames keep the size decodeResource gives them and are not passed
		// through createScaledBitmap.
		playerNormal = BitmapFactory.decodeResource(res, R.drawable.playerfigure_normal);
		
		playerLaughing1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_laughing1);
		playerLaughing2 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_laughing2);
		playerDizzy = BitmapFactory.decodeResource(res, R.drawable.playerfigure_dizzy);
		
		dizzy1 = BitmapFactory.decodeResource(res, R.drawable.dizzy1);
		dizzy2 = BitmapFactory.decodeResource(res, R.drawable.dizzy2);
		dizzy3 = BitmapFactory.decodeResource(res, R.drawable.dizzy3);
		dizzy4 = BitmapFactory.decodeResource(res, R.drawable.dizzy4);
		
		playerWalking1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_walking1);
		playerWalking2= BitmapFactory.decodeResource(res, R.drawable.playerfigure_walking2);
		
		playerKo = BitmapFactory.decodeResource(res, R.drawable.playerfigure_ko);
		
		playerThrowing = BitmapFactory.decodeResource(res, R.drawable.playerfigure_throwing);
		
		playerWinning1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_winning1);
		playerWinning2= BitmapFactory.decodeResource(res, R.drawable.playerfigure_winning2);
		
		bluePlayerNormal = BitmapFactory.decodeResource(res, R.drawable.playerfigure_normal_blue);
		
		bluePlayerLaughing1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_laughing1_blue);
		bluePlayerLaughing2 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_laughing2_blue);
		bluePlayerDizzy = BitmapFactory.decodeResource(res, R.drawable.playerfigure_dizzy_blue);
		
		bluePlayerWalking1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_walking1_blue);
		bluePlayerWalking2= BitmapFactory.decodeResource(res, R.drawable.playerfigure_walking2_blue);
		
		bluePlayerKo = BitmapFactory.decodeResource(res, R.drawable.playerfigure_ko_blue);
		
		bluePlayerThrowing = BitmapFactory.decodeResource(res, R.drawable.playerfigure_throwing_blue);
		
		bluePlayerWinning1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_winning1_blue);
		bluePlayerWinning2= BitmapFactory.decodeResource(res, R.drawable.playerfigure_winning2_blue);
		
		
		greenPlayerNormal = BitmapFactory.decodeResource(res, R.drawable.playerfigure_normal_green);
		
		greenPlayerLaughing1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_laughing1_green);
		greenPlayerLaughing2 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_laughing2_green);
		greenPlayerDizzy = BitmapFactory.decodeResource(res, R.drawable.playerfigure_dizzy_green);
		
		greenPlayerWalking1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_walking1_green);
		greenPlayerWalking2= BitmapFactory.decodeResource(res, R.drawable.playerfigure_walking2_green);
		
		greenPlayerKo = BitmapFactory.decodeResource(res, R.drawable.playerfigure_ko_green);
		
		greenPlayerThrowing = BitmapFactory.decodeResource(res, R.drawable.playerfigure_throwing_green);
		
		greenPlayerWinning1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_winning1_green);
		greenPlayerWinning2= BitmapFactory.decodeResource(res, R.drawable.playerfigure_winning2_green);
		
		
		pinkPlayerNormal = BitmapFactory.decodeResource(res, R.drawable.playerfigure_normal_pink);
		
		pinkPlayerLaughing1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_laughing1_pink);
		pinkPlayerLaughing2 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_laughing2_pink);
		pinkPlayerDizzy = BitmapFactory.decodeResource(res, R.drawable.playerfigure_dizzy_pink);
		
		pinkPlayerWalking1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_walking1_pink);
		pinkPlayerWalking2= BitmapFactory.decodeResource(res, R.drawable.playerfigure_walking2_pink);
		
		pinkPlayerKo = BitmapFactory.decodeResource(res, R.drawable.playerfigure_ko_pink);
		
		pinkPlayerThrowing = BitmapFactory.decodeResource(res, R.drawable.playerfigure_throwing_pink);
		
		pinkPlayerWinning1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_winning1_pink);
		pinkPlayerWinning2= BitmapFactory.decodeResource(res, R.drawable.playerfigure_winning2_pink);
		
		blackPlayerNormal = BitmapFactory.decodeResource(res, R.drawable.playerfigure_normal_black);
		
		blackPlayerLaughing1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_laughing1_black);
		blackPlayerLaughing2 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_laughing2_black);
		blackPlayerDizzy = BitmapFactory.decodeResource(res, R.drawable.playerfigure_dizzy_black);
		
		blackPlayerWalking1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_walking1_black);
		blackPlayerWalking2= BitmapFactory.decodeResource(res, R.drawable.playerfigure_walking2_black);
		
		blackPlayerKo = BitmapFactory.decodeResource(res, R.drawable.playerfigure_ko_black);
		
		blackPlayerThrowing = BitmapFactory.decodeResource(res, R.drawable.playerfigure_throwing_black);
		
		blackPlayerWinning1 = BitmapFactory.decodeResource(res, R.drawable.playerfigure_winning1_black);
		blackPlayerWinning2= BitmapFactory.decodeResource(res, R.drawable.playerfigure_winning2_black);
		

		// Main jugger frames. Their Alt counterparts were already decoded by the
		// loadOpponentBitmaps call above.
		juggerOpponentNormal = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_normal);
	
		juggerOpponentDizzy1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_dizzy1);
		juggerOpponentDizzy2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_dizzy2);
		juggerOpponentDizzy3 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_dizzy3);
		juggerOpponentDizzy4 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_dizzy4);
		
		juggerOpponentWalking1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_walking1);
		juggerOpponentWalking2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_walking2);
	
		juggerOpponentGathering1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_gathering1);
		juggerOpponentGathering2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_gathering2);
		
		juggerOpponentThrowing1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_throwing1);
		juggerOpponentThrowing2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_throwing2);
		
		juggerOpponentHit = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_hit);
		
		juggerOpponentKo = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_ko);
		
		juggerOpponentWinning1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_winning1);
		juggerOpponentWinning2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_winning2);
		
		juggerOpponentLaughing1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_laughing1);
		juggerOpponentLaughing2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurejugger_laughing2);
		
		// Main normal-opponent frames, decoded in the same pose order as the jugger block.
		normalOpponentNormal = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_normal);
		
		normalOpponentDizzy1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_dizzy1);
		normalOpponentDizzy2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_dizzy2);
		normalOpponentDizzy3 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_dizzy3);
		normalOpponentDizzy4 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_dizzy4);
		
		normalOpponentWalking1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_walking1);
		normalOpponentWalking2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_walking2);
	
		normalOpponentGathering2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_gathering1);
		// This is a separate decode, so normalOpponentGathering1 is a different Bitmap object
		// from normalOpponentGathering2, which ends as the gathering2 frame below.
		normalOpponentGathering1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_gathering1);
		
		normalOpponentThrowing1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_throwing1);
		normalOpponentThrowing2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_throwing2);
		
		normalOpponentHit = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_hit);
		
		normalOpponentKo = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_ko);
		
		normalOpponentWinning1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_winning1);
		normalOpponentWinning2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_winning2);
		
		normalOpponentLaughing1 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_laughing1);
		normalOpponentLaughing2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_laughing2);

		normalOpponentGathering2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_gathering1);
		normalOpponentGathering2 = BitmapFactory.decodeResource(res, R.drawable.opponentfigurenormal_gathering2);
		
		// The snowball is square: snowballheight supplies both width and height, so 24.0 px gives
		// a 24 by 24 bitmap.
		projectileBitmaps.put(ImageIndices.SNOWBALL, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.snowball), 
				(int)res.getDimension(R.dimen.snowballheight), 
				(int)res.getDimension(R.dimen.snowballheight), true));
		// Both splash images are stored at their decoded size, unlike the scaled balls around
		// them.
		projectileBitmaps.put(ImageIndices.SNOWBALL_SPLASH_AIR, BitmapFactory.decodeResource(res, R.drawable.snowballsplash));
		projectileBitmaps.put(ImageIndices.SNOWBALL_SPLASH_WALL, BitmapFactory.decodeResource(res, R.drawable.snowballsplashwall));
		// Player and opponent powerballs share one square size taken from powerballheight, so both
		// are drawn at equal size.
		projectileBitmaps.put(ImageIndices.POWERBALL_PLAYER, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.powerball), 
				(int)res.getDimension(R.dimen.powerballheight), (int)res.getDimension(R.dimen.powerballheight), true));
		projectileBitmaps.put(ImageIndices.POWERBALL_OPPONENT, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.powerballopponent), 
				(int)res.getDimension(R.dimen.powerballheight), (int)res.getDimension(R.dimen.powerballheight), true));
		
		// The snowball shadow has its own width and height dimensions, so unlike the snowball it
		// need not be square.
		snowballShadow = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.snowballshadow), 
				(int)res.getDimension(R.dimen.snowballshadowwidth), 
				(int)res.getDimension(R.dimen.snowballshadowheight), true);
		
		// The bar's width comes from figureHeight, so with a figureheight of 96 px the bar is 96
		// px wide and powerbarheight tall.
		powerBar = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.powerbar), 
				(int)figureHeight,
				(int)res.getDimension(R.dimen.powerbarheight), true);
		
		
		
		
		// The extra, setup-ok and setup-error walls all share the icewallwidth by icewallheight
		// size, so any of them fills the same rectangle.
		extraIceWall = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.extra_icewall), 
				(int)res.getDimension(R.dimen.icewallwidth), 
				(int)res.getDimension(R.dimen.icewallheight), true);
		
		
		iceWallSetupOk = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.icewallsetupok), 
				(int)res.getDimension(R.dimen.icewallwidth), 
				(int)res.getDimension(R.dimen.icewallheight), true);
		iceWallSetupError = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.icewallsetuperror), 
				(int)res.getDimension(R.dimen.icewallwidth), 
				(int)res.getDimension(R.dimen.icewallheight), true);
		
		// The ice wall shadow has its own pair of dimensions, separate from the wall images above.
		iceWallShadow = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.icewallshadow), 
				(int)res.getDimension(R.dimen.icewallshadowwidth), 
				(int)res.getDimension(R.dimen.icewallshadowheight), true);
		
		
		// Stretched to the full screen whatever its own aspect ratio, for example to 1920 by 1080.
		// This uses the size measured by updateScreenSize at the start of the constructor.
		background = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.background), 
				screenWidth, 
				screenHeight, true);
		
		// Square icon, with extraIcon_size supplying both sides.
		deviceIcon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.deviceicon), 
				(int)res.getDimension(R.dimen.extraIcon_size), 
				(int)res.getDimension(R.dimen.extraIcon_size), true);

		
		// Also screen-sized, but updateScreenSize later rescales only background, so this overlay
		// keeps the size it had when the constructor ran.
		resultOverlayBackground = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.resultoverlaybackground_transparent),
				screenWidth, screenHeight, true);
	}
	
	/**
	 * Loads the forest scenery and the whole dark opponent set, overwriting the static fields
	 * unconditionally on every call. activity must be set first. Because darkOpponentNormal ends
	 * non-null, a later loadRiverBitmaps skips its own dark opponent block.
	 */
	public void loadForestBitmaps(){
		
		
		// The fog uses its own fog_width and fog_height; all tree images below share tree_width by
		// tree_height.
		fog = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.fog),
				(int)activity.getResources().getDimension(R.dimen.fog_width), 
				(int)activity.getResources().getDimension(R.dimen.fog_height),
				true);
		
		tree2Normal = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.tree2_normal),
				(int)activity.getResources().getDimension(R.dimen.tree_width), 
				(int)activity.getResources().getDimension(R.dimen.tree_height),
				true);
		
		tree2Hit1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.tree2_hit1),
				(int)activity.getResources().getDimension(R.dimen.tree_width), 
				(int)activity.getResources().getDimension(R.dimen.tree_height),
				true);
		
		tree2Hit2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.tree2_hit2),
				(int)activity.getResources().getDimension(R.dimen.tree_width), 
				(int)activity.getResources().getDimension(R.dimen.tree_height),
				true);
		
		// A second decode of tree2_normal, so tree2NormalAlt is a distinct Bitmap with the same
		// pixels as tree2Normal.
		tree2NormalAlt = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.tree2_normal),
				(int)activity.getResources().getDimension(R.dimen.tree_width), 
				(int)activity.getResources().getDimension(R.dimen.tree_height),
				true);
		
		tree1Normal = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.tree1_normal),
				(int)activity.getResources().getDimension(R.dimen.tree_width), 
				(int)activity.getResources().getDimension(R.dimen.tree_height),
				true);
		tree1Hit1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.tree1_hit1),
				(int)activity.getResources().getDimension(R.dimen.tree_width), 
				(int)activity.getResources().getDimension(R.dimen.tree_height),
				true);
		tree1Hit2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.tree1_hit2),
				(int)activity.getResources().getDimension(R.dimen.tree_width), 
				(int)activity.getResources().getDimension(R.dimen.tree_height),
				true);
		tree1Hit3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.tree1_hit3),
				(int)activity.getResources().getDimension(R.dimen.tree_width), 
				(int)activity.getResources().getDimension(R.dimen.tree_height),
				true);
		
		
		// Same decodes as the guarded block in loadRiverBitmaps, but with no null check, so
		// existing dark frames are replaced.
		darkOpponentNormal = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_normal);
		
		darkOpponentDizzy1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy1);
		darkOpponentDizzy2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy2);
		darkOpponentDizzy3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy3);
		darkOpponentDizzy4 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy4);
		
		darkOpponentDucking = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_ducking);

		// The Alt frames decode the same drawables as darkOpponentNormal, darkOpponentHit and the
		// dizzy frames, but each separately.
		darkOpponentNormalAlt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_normal);
		darkOpponentHitAlt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_hit);
		
		darkOpponentDizzy1Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy1);
		darkOpponentDizzy2Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy2);
		darkOpponentDizzy3Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy3);
		darkOpponentDizzy4Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy4);
		
		darkOpponentWalking1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_walking1);
		darkOpponentWalking2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_walking2);
	
		darkOpponentThrowing1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_throwing1);
		darkOpponentThrowing2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_throwing2);
		
		darkOpponentHit = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_hit);
		
		darkOpponentKo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_ko);
		
		darkOpponentWinning1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_winning1);
		darkOpponentWinning2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_winning2);
		
		darkOpponentLaughing1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_laughing1);
		darkOpponentLaughing2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_laughing2);

		darkOpponentGathering1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_gathering1);
		darkOpponentGathering2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_gathering2);
		
		// Scaled to the screen size stored at the last updateScreenSize call; it is not rescaled
		// when that size changes later.
		backgroundForest = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.background_forest), 
				screenWidth, 
				screenHeight, true);
	}

	
	/**
	 * Only swaps the reference used by later loader calls and updateScreenSize. No bitmap is
	 * reloaded and the screen size is not measured again.
	 */
	public void setActivity(Activity act){
		activity = act;
	}
	
	/**
	 * Fills only the Alt copies of the normal and jugger opponent frames (normalOpponentHitAlt too);
	 * the main frames come from the constructor. It reads activity, so it must not run before one
	 * is set.
	 */
	public void loadOpponentBitmaps(){
		normalOpponentNormalAlt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurenormal_normal);
		normalOpponentDizzy1Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurenormal_dizzy1);
		normalOpponentDizzy2Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurenormal_dizzy2);
		normalOpponentDizzy3Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurenormal_dizzy3);
		normalOpponentDizzy4Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurenormal_dizzy4);
		
		normalOpponentHitAlt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurenormal_hit);
		
		juggerOpponentNormalAlt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurejugger_normal);
		juggerOpponentDizzy1Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurejugger_dizzy1);
		juggerOpponentDizzy2Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurejugger_dizzy2);
		juggerOpponentDizzy3Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurejugger_dizzy3);
		juggerOpponentDizzy4Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurejugger_dizzy4);
		
		juggerOpponentHitAlt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfigurejugger_hit);
	}
	
	/**
	 * Loads the river level: the dark opponent set if it is missing, then the river backgrounds,
	 * the raft and two eleven-frame splash animations. activity must be set first.
	 */
	public void loadRiverBitmaps(){
		
		// darkOpponentNormal alone stands for the whole set. If a forest load, an earlier river
		// load or another instance already set it, every dark frame is assumed present and this
		// block is skipped.
		if(darkOpponentNormal == null){
			darkOpponentNormal = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_normal);
			
			darkOpponentDizzy1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy1);
			darkOpponentDizzy2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy2);
			darkOpponentDizzy3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy3);
			darkOpponentDizzy4 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy4);
			
			darkOpponentDucking = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_ducking);
	
			darkOpponentNormalAlt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_normal);
			darkOpponentHitAlt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_hit);
			
			darkOpponentDizzy1Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy1);
			darkOpponentDizzy2Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy2);
			darkOpponentDizzy3Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy3);
			darkOpponentDizzy4Alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_dizzy4);
			
			darkOpponentWalking1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_walking1);
			darkOpponentWalking2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_walking2);
		
			darkOpponentThrowing1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_throwing1);
			darkOpponentThrowing2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_throwing2);
			
			darkOpponentHit = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_hit);
			
			darkOpponentKo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_ko);
			
			darkOpponentWinning1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_winning1);
			darkOpponentWinning2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_winning2);
			
			darkOpponentLaughing1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_laughing1);
			darkOpponentLaughing2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_laughing2);

			darkOpponentGathering1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_gathering1);
			darkOpponentGathering2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.opponentfiguredark_gathering2);
		}
		
		// The river images below use the application context's resources, while the dark block
		// above uses activity.getResources().
		Resources res = activity.getApplicationContext().getResources();
		
		// Both backgroundRiver and riverFlow are stretched to the stored screen size, such as 1920
		// by 1080.
		backgroundRiver = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.background_river), 
				screenWidth, 
				screenHeight, true);

		riverFlow = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.riverflow), 
				screenWidth, 
				screenHeight, true);
		
		// The raft keeps its decoded size.
		raft = BitmapFactory.decodeResource(res, R.drawable.raft);
		
		// A new list on every call, so frames from an earlier call are dropped. Index 0 holds
		// splash1 and index 10 holds splash11, in animation order.
		splashFrames = new LinkedList<Bitmap>();
		
		splashFrames.add(BitmapFactory.decodeResource(res, R.drawable.splash1));
		splashFrames.add(BitmapFactory.decodeResource(res, R.drawable.splash2));
		splashFrames.add(BitmapFactory.decodeResource(res, R.drawable.splash3));
		splashFrames.add(BitmapFactory.decodeResource(res, R.drawable.splash4));
		splashFrames.add(BitmapFactory.decodeResource(res, R.drawable.splash5));
		splashFrames.add(BitmapFactory.decodeResource(res, R.drawable.splash6));
		splashFrames.add(BitmapFactory.decodeResource(res, R.drawable.splash7));
		splashFrames.add(BitmapFactory.decodeResource(res, R.drawable.splash8));
		splashFrames.add(BitmapFactory.decodeResource(res, R.drawable.splash9));
		splashFrames.add(BitmapFactory.decodeResource(res, R.drawable.splash10));
		splashFrames.add(BitmapFactory.decodeResource(res, R.drawable.splash11));
		
		// Built the same way: big_splash1 at index 0 through big_splash11 at index 10.
		bigSplashFrames = new LinkedList<Bitmap>();
		
		bigSplashFrames.add(BitmapFactory.decodeResource(res, R.drawable.big_splash1));
		bigSplashFrames.add(BitmapFactory.decodeResource(res, R.drawable.big_splash2));
		bigSplashFrames.add(BitmapFactory.decodeResource(res, R.drawable.big_splash3));
		bigSplashFrames.add(BitmapFactory.decodeResource(res, R.drawable.big_splash4));
		bigSplashFrames.add(BitmapFactory.decodeResource(res, R.drawable.big_splash5));
		bigSplashFrames.add(BitmapFactory.decodeResource(res, R.drawable.big_splash6));
		bigSplashFrames.add(BitmapFactory.decodeResource(res, R.drawable.big_splash7));
		bigSplashFrames.add(BitmapFactory.decodeResource(res, R.drawable.big_splash8));
		bigSplashFrames.add(BitmapFactory.decodeResource(res, R.drawable.big_splash9));
		bigSplashFrames.add(BitmapFactory.decodeResource(res, R.drawable.big_splash10));
		bigSplashFrames.add(BitmapFactory.decodeResource(res, R.drawable.big_splash11));

	}
	/**
	 * Measures the display and stores it in landscape order. It reads activity, so that must be
	 * set before the call.
	 */
	public void updateScreenSize(){
		Display display = activity.getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics ();
	    // getMetrics gives the application's display area, which on many devices leaves out system
	    // decoration; the branches below try to replace it with the full size.
	    display.getMetrics(outMetrics);

	    
	    screenWidth = outMetrics.widthPixels;
	    screenHeight = outMetrics.heightPixels;
	    

	    // use reflection for the raw size on API levels 14 to 16
	    if(Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17){
	        // If getRawWidth succeeds but getRawHeight throws, screenWidth keeps the raw value and
	        // screenHeight keeps the metrics value. Any failure is only printed.
	        try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                screenHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
	    }

	    // use JB Mr1 API to get real size
	    else if(Build.VERSION.SDK_INT >= 17){
	        try {
                // getRealSize writes into realSize, and the fields are copied only if the
                // reflective call returns normally; otherwise the metrics values stay. Below API
                // 14 neither branch runs, so the metrics size is used as it is.
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            } catch (Exception e) {
                e.printStackTrace();
            }
	    }
	    
	    if(screenWidth < screenHeight){ // swap so that width is always the longer side
	    	// For example, a portrait 1080 by 1920 reading becomes screenWidth 1920 and
	    	// screenHeight 1080; a size that is already landscape passes through unchanged.
	    	int i = screenWidth;
	    	screenWidth = screenHeight;
	    	screenHeight = i;
	    }
	    
	    
	    if(background != null){	// if background was already scaled scale again
	    	// Only background is redone here. backgroundForest, backgroundRiver, riverFlow and
	    	// resultOverlayBackground keep their earlier size until the code that made them runs
	    	// again.
	    	background = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.background), 
					screenWidth, 
					screenHeight, true);
	    }
	 
	}
	
}
