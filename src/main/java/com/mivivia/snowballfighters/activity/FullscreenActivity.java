/*
 * Hosts the game canvas and connects it to sound effects, music, ads, Google Play Games sign-in,
 * leaderboards, achievements and the game's dialogs. onCreate takes the shared database, game data
 * and sound pool from GameGlobals. When any of them is missing it hands over to SplashActivity;
 * otherwise it inflates the layout and sets up sign-in, ads and the two multiplayer helpers.
 * onPause stops the canvas threads, saves game data and drops the music player, and onResume
 * restarts them, branching on gameState 7 and 8. The Play Games show methods either open a screen
 * or start sign-in with a request code that onActivityResult routes back.
 */
package com.mivivia.snowballfighters.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.connection.MusicPlayer;
import app.snowball.game.core.ActivityHelper;
import app.snowball.extras.GameGlobals;
import app.snowball.extras.SpriteCache;
import app.snowball.data.GameDatabase;
import app.snowball.data.GameRecord;
import app.snowball.data.GameData;
import app.multiplayer.MultiplayerSession;
import app.multiplayer.RealtimeMultiplayerManager;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.components.game.CanvasArea;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * Main game screen. It takes its database, game data, sound pool, sound ids, sprites and typeface
 * from GameGlobals, and hands control back to SplashActivity when any of the first four are
 * missing.
 */
public class FullscreenActivity extends Activity {

	private boolean isStarted;

	public ActivityHelper activityHelper;
	/**
	 * Game phase read by onPause and onResume, where 7 and 8 take the multiplayer paths. onCreate
	 * sets 0, endGame sets 5, and onResume turns 8 into 3 before restarting the threads.
	 */
	public int gameState;
	public CanvasArea playerField = null;
	public SoundPool soundPool = null;
	public SparseArray<Integer> soundIds;
	/**
	 * Screen density returned by computeDisplayMetrics in onCreate, after any density change it
	 * makes; it stays 1.0 until then.
	 */
	public float displayScale = 1.0f;
	public GameDatabase settings = null;
	public GameData gameData = null;
	/**
	 * Static, so it outlives this instance; onCreate copies it from GameGlobals and binds it to
	 * the current activity with setActivity.
	 */
	public static SpriteCache spriteCache;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
	 * 0, the first press always shows the toast.
	 */
	private long lastBackPressTime;
	/**
	 * Counts down once per endGame; showInterstitialAd resets it to 3.
	 */
	public int adCountdown = 3;
	public int throwRange;
	public boolean isTablet = false;
	public Typeface gameTypeface;
	public MusicPlayer musicPlayer = null;
	public MultiplayerSession multiplayer = null;
	/**
	 * True until the end of the first onResume of this instance, so the rating prompt check runs
	 * once per activity instance.
	 */
	boolean firstResume = true;
	/**
	 * Fetched on the first playSound call made with sound on, then reused.
	 */
	AudioManager audioManager = null;

	private GoogleSignInClient signInClient;
	/**
	 * Null while no one is signed in. It is set in onCreate from the last signed-in account and in
	 * onActivityResult after a successful sign-in. The Play Games methods branch on it to either
	 * open a screen or start sign-in.
	 */
	public GoogleSignInAccount signedInAccount = null;
	Player player = null;


	/**
	 * Receives the player selection, invitation inbox and waiting room results in
	 * onActivityResult, so it must exist before any of those screens return; onCreate creates it
	 * last.
	 */
	public RealtimeMultiplayerManager playServices = null;

	/**
	 * Time in milliseconds of the latest onResume.
	 */
	public long lastResumeTime = 0;

	// z component of the cross product of (p1 - p3) and (p2 - p3)
	public static float crossProduct(int p1x, int p1y, int p2x, int p2y, int p3x,
									 int p3y) {
		// Example: p1 (1,0), p2 (0,1), p3 (0,0) gives 1*1 - 0*0 = 1, and swapping p1 and p2 gives
		// -1. Collinear points such as (2,2), (1,1), (0,0) give 2*1 - 1*2 = 0. The int result is
		// widened to float on return.
		return (p1x - p3x) * (p2y - p3y) - (p2x - p3x) * (p1y - p3y);
	}

	// The point lies inside when all three cross products have the same sign
	public static boolean isPointInTriangle(int px, int py, int p1x, int p1y, int p2x,
											int p2y, int p3x, int p3y) {
		// Each flag tests the point against one edge, so either winding order of the triangle
		// works. Example with triangle (0,0), (4,0), (0,4) and point (1,1): the three products are
		// 4, 8 and 4, all flags are false, and the point is inside. A product of 0, for a point on
		// an edge line, counts as not negative, so such a point counts as inside only when the
		// other two products are positive.
		boolean b1 = crossProduct(px, py, p1x, p1y, p2x, p2y) < 0.0f;
		boolean b2 = crossProduct(px, py, p2x, p2y, p3x, p3y) < 0.0f;
		boolean b3 = crossProduct(px, py, p3x, p3y, p1x, p1y) < 0.0f;
		return ((b1 == b2) && (b2 == b3));
	}

	/**
	 * Without an account, sign-in starts with code 9011, which onActivityResult handles as a
	 * sign-in result and passes on to PlayerSignInCallback.
	 */
	public void showInvitationInbox() {
		if (signedInAccount != null) {
			Games.getInvitationsClient(this, signedInAccount)
					.getInvitationInboxIntent().addOnSuccessListener(new InvitationInboxListener(this));
		} else {
			startSignIn(9011);
		}
	}
	/**
	 * Asks for exactly one opponent, with minimum and maximum both 1 and automatch allowed; the
	 * success listener receives the intent. Without an account, sign-in starts with code 9012.
	 */
	public void showSelectOpponents() {
		if (signedInAccount != null) {
			Games.getRealTimeMultiplayerClient(this, signedInAccount)
					.getSelectOpponentsIntent(1, 1, true)
					.addOnSuccessListener(new SelectOpponentsListener(this));
		} else {
			startSignIn(9012);
		}
	}
	/**
	 * Without an account, sign-in starts with RC_SIGN_IN_LEADERBOARDS. LeaderboardsListener also
	 * serves as the listener for the achievements screen.
	 */
	public void showLeaderboards() {
		if (signedInAccount != null) {
			Games.getLeaderboardsClient(this, signedInAccount).getAllLeaderboardsIntent().addOnSuccessListener(new LeaderboardsListener(this));
		} else {
			startSignIn(RC_SIGN_IN_LEADERBOARDS);
		}
	}

	/**
	 * Builds a dialog of label and value pairs from gameData and sets the game typeface on each
	 * view. The highest level and highest points come from entry 1 of bestRounds and bestScores.
	 */
	public void showStatisticsDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_statistics);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView header = (TextView) dialog.findViewById(R.id.dialogheaderstatistics);
		header.setTypeface(gameTypeface);
		TextView statGamesPlayed = (TextView) dialog.findViewById(R.id.statistics_gamesplayed);
		statGamesPlayed.setTypeface(gameTypeface);
		TextView statGamesPlayedResult = (TextView) dialog.findViewById(R.id.statistics_gamesplayed_result);
		statGamesPlayedResult.setTypeface(gameTypeface);
		statGamesPlayedResult.setText(Integer.toString(gameData.gamesPlayed));

		TextView statHighestLevel = (TextView) dialog.findViewById(R.id.statistics_highestlevel);
		statHighestLevel.setTypeface(gameTypeface);
		TextView statHighestLevelResult = (TextView) dialog.findViewById(R.id.statistics_highestlevel_result);
		statHighestLevelResult.setTypeface(gameTypeface);
		statHighestLevelResult.setText(Integer.toString(gameData.bestRounds.get(1)));

		TextView statHighestPoints = (TextView) dialog.findViewById(R.id.statistics_highestpoints);
		statHighestPoints.setTypeface(gameTypeface);
		TextView statHighestPointsResult = (TextView) dialog.findViewById(R.id.statistics_highestpoints_result);
		statHighestPointsResult.setTypeface(gameTypeface);
		statHighestPointsResult.setText(Integer.toString(gameData.bestScores.get(1)));

		TextView statOpponentKOs = (TextView) dialog.findViewById(R.id.statistics_opponentKOs);
		statOpponentKOs.setTypeface(gameTypeface);
		TextView statOpponentKOsResult = (TextView) dialog.findViewById(R.id.statistics_opponentKOs_result);
		statOpponentKOsResult.setTypeface(gameTypeface);
		statOpponentKOsResult.setText(Integer.toString(gameData.totalOpponentKOs));

		TextView statStrongOpponentKOs = (TextView) dialog.findViewById(R.id.statistics_strongOpponentKOs);
		statStrongOpponentKOs.setTypeface(gameTypeface);
		TextView statStrongOpponentKOsResult = (TextView) dialog.findViewById(R.id.statistics_strongOpponentKOs_result);
		statStrongOpponentKOsResult.setTypeface(gameTypeface);
		statStrongOpponentKOsResult.setText(Integer.toString(gameData.strongOpponentKOs));


		TextView statSelfKOs = (TextView) dialog.findViewById(R.id.statistics_ownKOs);
		statSelfKOs.setTypeface(gameTypeface);
		TextView statSelfKOsResult = (TextView) dialog.findViewById(R.id.statistics_ownKOs_result);
		statSelfKOsResult.setTypeface(gameTypeface);
		statSelfKOsResult.setText(Integer.toString(gameData.ownKOs));

		TextView statSnowballsThrown = (TextView) dialog.findViewById(R.id.statistics_snowballsthrown);
		statSnowballsThrown.setTypeface(gameTypeface);
		TextView statSnowballsThrownResult = (TextView) dialog.findViewById(R.id.statistics_snowballsthrown_result);
		statSnowballsThrownResult.setTypeface(gameTypeface);
		statSnowballsThrownResult.setText(Integer.toString(gameData.snowballsThrown));

		TextView statHitRate = (TextView) dialog.findViewById(R.id.statistics_hitrate);
		statHitRate.setTypeface(gameTypeface);
		TextView statHitRateResult = (TextView) dialog.findViewById(R.id.statistics_hitrate_result);
		statHitRateResult.setTypeface(gameTypeface);

		// The ternary makes the divisor a float, so this is not integer division: 30 hits of 40
		// throws give 75.0%. With no throws the divisor is 1, so 0 hits give 0.0%. String.format
		// uses the default locale, so the decimal separator may be a comma.
		statHitRateResult.setText((String.format("%.1f",
				(gameData.hits / (gameData.snowballsThrown > 0 ? gameData.snowballsThrown : 1.0f) * 100))
				+ "%"));

		Button button = (Button) dialog.findViewById(R.id.dialogbuttonok);
		button.setTypeface(gameTypeface);
		button.setOnClickListener(new DialogCloseClickListener(this, dialog));
		dialog.show();
	}
	/**
	 * Needs the signInClient built in onCreate; SignOutListener handles the completion on this
	 * activity.
	 */
	public void signOut() {
		signInClient.signOut().addOnCompleteListener(
				this,
				new SignOutListener(this)
		);
	}

	/**
	 * Relies on stopMusic and startMusic to flip musicOn.
	 */
	public void toggleMusic() {
			if (gameData.musicOn) {
				stopMusic();

			} else {
				startMusic();
			}
		}

	/**
	 * The snow flag changes first, then the menu overlay either stops or creates new flakes to
	 * match it.
	 */
	public void toggleSnow() {
		if (gameData.snowOn) {
			gameData.snowOn = false;
			playerField.menuOverlay.stop();
		} else {
			gameData.snowOn = true;
			playerField.menuOverlay.createFlakes();
		}
	}
	/**
	 * soundOn is set before playSound(0) because playSound checks it, so the click plays as
	 * feedback that sound is now on.
	 */
	public void toggleSound() {
		if (gameData.soundOn) {
			gameData.soundOn = false;
		} else {
			gameData.soundOn = true;
			playSound(0);
		}
	}
	/**
	 * musicOn is cleared only when a player exists. A failed stop is logged and still clears the
	 * flag.
	 */
	public void stopMusic() {
		if (gameData.musicOn) {
			if (musicPlayer != null) {

				try {
					musicPlayer.stopMusic();
				} catch (MusicPlayer.MusicPlayerException e) {
					e.printStackTrace();
				}

				gameData.musicOn = false;
			}
		}
	}
	/**
	 * Creates the player lazily and sets musicOn even when playMusic throws.
	 */
	public void startMusic() {
		if (!gameData.musicOn) {
			if (musicPlayer == null) {
				musicPlayer = new MusicPlayer(this);
			}
			try {
				musicPlayer.playMusic();
			} catch (MusicPlayer.MusicPlayerException e) {
				e.printStackTrace();
			}
			gameData.musicOn = true;
		}
	}

	/**
	 * From API 21 the pool is built with game usage and sonification attributes. No stream count
	 * is set here, unlike the 15 of the older constructor.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected SoundPool createSoundPoolApi21() {
		AudioAttributes sounds = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		return new SoundPool.Builder().setAudioAttributes(sounds).build();
	}

	public void playSound(int soundId) {
		if (gameData.soundOn) {
			if (audioManager == null) {
				audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			}
			// Playback follows the music stream volume as a fraction: at 6 of 15 steps both
			// channels play at 0.4, and at volume 0 the sound is silent.
			float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float volume = currentVolume / maxVolume;
			// soundId must be one of the keys 0 to 14 put in loadSoundEffects. An unknown key
			// returns null, and unboxing it throws. The remaining arguments are priority 1, no
			// loop and normal rate.
			soundPool.play(soundIds.get(soundId), volume, volume, 1, 0, 1);
		}
	}

	/**
	 * Returns at once. The post runs on a new FeedbackPostThread, so exceptions thrown there do
	 * not reach the caller.
	 */
	public void postFeedback(String feedback) throws ClientProtocolException, IOException {
		new FeedbackPostThread(this, feedback).start();
	}

	/**
	 * While paused the dialog is built but never shown; onPause sets isPaused and onResume clears
	 * it.
	 */
	public void showErrorDialog(String header, String text) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.errordialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView dialogHeader = (TextView) dialog.findViewById(R.id.dialogheader);
		dialogHeader.setTypeface(gameTypeface);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogHeader.setText(header);
		TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
		message.setTypeface(gameTypeface);
		message.setText(text);
		Button button = (Button) dialog.findViewById(R.id.dialogbuttonyes);
		button.setTypeface(gameTypeface);
		button.setOnClickListener(new DialogCloseClickListener(this, dialog));
		if (!isPaused) dialog.show();
	}
	/**
	 * Does nothing for ad-free players. On phones the ad container is either centered and shown
	 * after 200 ms, or pinned top left with the pause banner hidden and the default banner shown.
	 * On tablets the centering layout is handed to ShowBannerLayoutRunnable after 300 ms, or
	 * HideBannerRunnable is posted. new Handler() binds to the calling thread's looper, so this
	 * must run on a thread that has one, such as the UI thread.
	 */
	public void placeBannerAd(boolean showOnFront) {
		if (!gameData.adFree) {
			FrameLayout adView = (FrameLayout)findViewById(R.id.adviewContainer);
			RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (!isTablet) {
				if (showOnFront) {
					adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					adView.setLayoutParams(adViewParams);
					Handler handler = new Handler();
					handler.postDelayed(new ShowBannerRunnable(FullscreenActivity.this, adView), 200);
				} else {
					adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					adViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					adView.setVisibility(View.VISIBLE);
					findViewById(R.id.adviewLargeBannerPause).setVisibility(View.GONE);
					adView.setLayoutParams(adViewParams);
					findViewById(R.id.defaultadview).setVisibility(View.VISIBLE);
				}
			} else {
				if (showOnFront) {
					adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


					Handler handler = new Handler();
					handler.postDelayed(
							new ShowBannerLayoutRunnable(FullscreenActivity.this, adView, adViewParams),
							300);
				} else {
					Handler handler = new Handler();
					handler.post(new HideBannerRunnable(FullscreenActivity.this));
				}
			}
		}
	}


	/**
	 * Constructor used before API 21: at most 15 streams at once on the music stream; the last
	 * argument is sample-rate quality 0.
	 */
	protected SoundPool createLegacySoundPool() {
		SoundPool pool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
		return pool;
	}

	/**
	 * The request code decides how onActivityResult handles the result; 9001 to 9003, 9011 and
	 * 9012 all go to the sign-in case.
	 */
	public void startSignIn(int requestCode) {
		Intent intent = signInClient.getSignInIntent();
		startActivityForResult(intent, requestCode);
	}
	/**
	 * Reuses the two-button layout with the No button hidden. The purchase text is appended
	 * directly after the resource message, with no separator added here.
	 */
	public void showPurchaseDialog(String purchase) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView dialogHeader = (TextView) dialog.findViewById(R.id.dialogheader);
		dialogHeader.setTypeface(gameTypeface);
		dialogHeader.setText(getResources().getString(R.string.success));
		TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
		message.setTypeface(gameTypeface);
		message.setText(getResources().getString(R.string.purchasesuccessdialog) + purchase);
		Button buttonYes = (Button) dialog.findViewById(R.id.dialogbuttonyes);
		Button buttonNO = (Button) dialog.findViewById(R.id.dialogbuttonno);
		buttonNO.setVisibility(View.GONE);
		buttonYes.setText("OK");
		buttonYes.setTypeface(gameTypeface);
		buttonYes.setOnClickListener(new DialogCloseClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Uses the same dialog and the same paused rule as showErrorDialog.
	 */
	public void showMessageDialog(String header, String text) {
		showErrorDialog(header, text);
	}
	/**
	 * Picks the builder on API 21 and later, and the older constructor before that.
	 */
	protected SoundPool createSoundPool() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return createSoundPoolApi21();
		} else {
			return createLegacySoundPool();
		}
	}

	/**
	 * Needs a signed-in account, because signedInAccount is passed without a check. The result of
	 * the submission is not observed.
	 */
	public void submitRoundScore(int value) {
		Games.getLeaderboardsClient(this, signedInAccount)
				.submitScore("YOUR_LEADERBOARD_ID_1", value);
	}

	/**
	 * Setting autoLogin makes onStart launch sign-in on its own when no account is cached.
	 */
	public void showSignedIn() {
		playerField.mainMenu.updatePlayerInfo(2);
		gameData.autoLogin = true;
	}

	/**
	 * Works like submitRoundScore for a second leaderboard and also needs an account.
	 */
	public void submitScore(int value) {
		Games.getLeaderboardsClient(this, signedInAccount)
				.submitScore("YOUR_LEADERBOARD_ID_2", value);
	}

	// Rounds the density up to a multiple of 20 when it is clearly above the physical dpi
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public DisplayMetrics computeDisplayMetrics() {
		Log.e("SCALE", "checking scale");
		android.util.DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
		float magicNumber = 20;
		float dpiAverage = (mDisplayMetrics.xdpi + mDisplayMetrics.ydpi)/2;

		// Example: xdpi 400 and ydpi 410 average 405. With densityDpi 480 the gap of 75 exceeds
		// 20, so the density becomes 20 * ceil(20.25) = 420. A gap of 20 or less leaves the
		// metrics unchanged. The change is written to this activity's resources through
		// updateConfiguration.
		if (mDisplayMetrics.densityDpi - dpiAverage > magicNumber) {
			int final_density = (int) (20 * Math.ceil(dpiAverage / 20));

			Configuration config = getResources().getConfiguration();
			Log.e("SCALE", "adjustDisplayScale : " + config.densityDpi);

			config.densityDpi = mDisplayMetrics.densityDpi = final_density;
			mDisplayMetrics.setTo(mDisplayMetrics);
			config.setTo(config);

			getResources().updateConfiguration(config, mDisplayMetrics);
		}
		Log.e("SCALE", "returning scale" + mDisplayMetrics.density);

		return mDisplayMetrics;
	}

	/**
	 * Works like the other two submit methods for a third leaderboard and also needs an account.
	 */
	public void submitWinsScore(int value) {
		Games.getLeaderboardsClient(this, signedInAccount)
				.submitScore("YOUR_LEADERBOARD_ID_3", value);
	}

	/**
	 * Tablets hide the pause banner and phones hide the ad container, matching where placeBannerAd
	 * shows each.
	 */
	public void hideAdBanner() {
		View adLayout = findViewById(isTablet ? R.id.adviewLargeBannerPause : R.id.adviewContainer);
		adLayout.setVisibility(View.GONE);
	}

	/**
	 * Clearing autoLogin keeps onStart from launching sign-in on its own.
	 */
	public void showSignedOut() {
		playerField.mainMenu.updatePlayerInfo(0);
		gameData.autoLogin = false;
	}

	/**
	 * Below API 19 nothing changes. The sticky immersive flags let the bars come back on a swipe,
	 * so onWindowFocusChanged applies them again whenever focus returns.
	 */
	public void hideSystemUi() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

	/**
	 * Acts on phones only; hideTopBanner acts on tablets only.
	 */
	public void hideContainerBanner() {
		if (!isTablet)findViewById(R.id.adviewContainer).setVisibility(View.GONE);
	}
	public void hideTopBanner() {
		if (isTablet)findViewById(R.id.adviewContainerTop).setVisibility(View.GONE);
	}


	/**
	 * Loads the web ad and a banner into defaultadview. The request limits content to rating G
	 * through the AdMob network extras and registers a test device.
	 */
	@SuppressLint("NewApi")
	public void loadBannerAd() {

		if (!gameData.adFree) {

			loadWebAd();

			AdView adView = (AdView) this.findViewById(R.id.defaultadview);
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "G");
			AdRequest.Builder requestBuilder = new AdRequest.Builder().
					addNetworkExtrasBundle(AdMobAdapter.class, extras).
					addTestDevice("19DCCC9F5D52F7880572E97AF7377DCF");
			AdRequest adRequest = requestBuilder.build();
			adView.loadAd(adRequest);

		}

	}
	/**
	 * Runs whether or not the player is ad free. It needs rewardedVideoAdUnitId, which onCreate
	 * reads before the first call. The listener gets the same extras bundle.
	 */
	public void loadRewardedAd() {

		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		Bundle extras = new Bundle();
		extras.putString("max_ad_content_rating", "G");
		rewardedVideoAd.loadAd(rewardedVideoAdUnitId, new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.addTestDevice("19DCCC9F5D52F7880572E97AF7377DCF").build());
		rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoListener(this, extras));

	}

	/**
	 * findViewById returns null when the layout has no such view, and then the block is skipped.
	 * Both device types load an asset image, but only phones show it. The software layer type is
	 * set on API 11 and later.
	 */
	public void loadWebAd() {
		WebView webView = ((WebView)findViewById(R.id.webView1));
		if (webView != null) {
			int webViewVisibility;
			if (!isTablet) {
				webView.loadUrl("file:///android_asset/img/geochallengead.gif");
				webViewVisibility = View.VISIBLE;
			} else {
				webView.loadUrl("file:///android_asset/img/geochallengeadtablet.gif");
				webViewVisibility = View.GONE;
			}
			webView.setVisibility(webViewVisibility);
			if (Build.VERSION.SDK_INT >= 11) {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			webView.setOnTouchListener(new WebTouchListener(FullscreenActivity.this));
		}
	}
	public boolean isSoundOn() {
		return gameData.soundOn;
	}

	/**
	 * Unlike loadBannerAd, this is not gated by adFree. The banner is brought to the front before
	 * loading, and BannerAdListener is attached to it.
	 */
	public void loadPauseBannerAd() {
		Bundle extras = new Bundle();
		extras.putString("max_ad_content_rating", "G");
		AdView adView = (AdView) this.findViewById(R.id.adviewLargeBannerPause);
		adView.bringToFront();
		AdRequest.Builder requestBuilder = new AdRequest.Builder().
				addNetworkExtrasBundle(AdMobAdapter.class, extras).
				addTestDevice("19DCCC9F5D52F7880572E97AF7377DCF");
		AdRequest adRequest = requestBuilder.build();
		adView.loadAd(adRequest);
		adView.setAdListener(new BannerAdListener(this, adView));


	}
	/**
	 * Routes results by request code. The multiplayer codes go to playServices: player selection
	 * only on RESULT_OK, the inbox and waiting room with any result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
			case RC_SELECT_PLAYERS:
				if (resultCode == Activity.RESULT_OK) {
					playServices.onPlayersSelected(intent);
				}
				break;
			case RC_INVITATION_INBOX:

				playServices.handleInvitationInboxResult(resultCode, intent);

				break;
			case RC_WAITING_ROOM:

				playServices.handleWaitingRoomResult(resultCode, intent);

				break;
			case RC_SIGN_IN:
			case RC_SIGN_IN_LEADERBOARDS:
			case RC_SIGN_IN_ACHIEVEMENTS:
			case 9011:
			case 9012:
				// On success the account, its display name, invitations, scores and achievements
				// are refreshed before the current player is fetched. PlayerSignInCallback is also
				// given the request code.
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
				if (task.isSuccessful()) {
					signedInAccount = task.getResult();
					gameData.playerName = signedInAccount.getDisplayName();
					playServices.registerInvitationListener();
					playServices.loadPendingInvitation();
					playerField.mainMenu.highscoreView.loadScores();
					updateAchievements();
					Games.getPlayersClient(this, signedInAccount).getCurrentPlayer()
							.addOnSuccessListener(new PlayerSignInCallback(this, requestCode));

				} else {
					// showSignedOut sets autoLogin to false, so onStart stops launching sign-in
					// automatically after a failed attempt.
					showSignedOut();
					showMessageDialog(getString(R.string.gplay_signin_fail),
							getString(R.string.gplay_signin_fail_desc));
				}
				break;
			default:
				break;
		}
	}
	// Exits only on a second back press within two seconds
	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 ms then
		// exits because 12000 > 11500, while one at 12500 ms shows the toast again.
		if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.backpressmsg),
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settings = GameGlobals.database;
		gameData = GameGlobals.gameData;
		soundPool = GameGlobals.soundPool;
		soundIds = GameGlobals.soundIds;

		// The globals are checked before anything uses them. On a miss, this instance starts
		// SplashActivity and finishes without building its layout.
		if (settings == null || gameData == null ||
				soundPool == null || soundIds == null) {
			startActivity(new Intent(this, SplashActivity.class));
			finish();
			return;
		}



		gameData.setActivity(this);
		displayScale = computeDisplayMetrics().density;
		// Defaults to phone when the launching intent has no isTablet extra. The value decides
		// which ad views are used.
		isTablet = getIntent().getBooleanExtra("isTablet", false);
		gameState = 0;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		spriteCache = GameGlobals.spriteCache;
		spriteCache.setActivity(this);
		gameTypeface = GameGlobals.typeface;


		// The layout must be set first, because findViewById finds nothing before it.
		setContentView(R.layout.activity_fullscreen);

		playerField = (CanvasArea)findViewById(R.id.playerfield);

		hideSystemUi();

		activityHelper = new ActivityHelper(this);
		activityHelper.start();

		// Uses the default games sign-in plus the Games scope. A cached last signed-in account
		// lets the Play Games methods work without a new sign-in.
		GoogleSignInOptions.Builder options
				= new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
		options.requestScopes(Games.SCOPE_GAMES);
		signInClient = GoogleSignIn.getClient(this, options.build());
		signedInAccount = GoogleSignIn.getLastSignedInAccount(this);


		// The ad unit ids are read before any ad is loaded, because the load methods use them.
		rewardedVideoAdUnitId = getResources().getString(R.string.rewardedVideoAdId);
		interstitialAdUnitId = getResources().getString(R.string.interstitialAdId);


		if (!gameData.adFree) {
			loadBannerAd();
			loadInterstitialAd();
		} else {
			// Ad-free players get the banner hidden: the default ad view on tablets, the ad
			// container on phones.
			View adLayout = findViewById(isTablet ? R.id.defaultadview : R.id.adviewContainer);
			adLayout.setVisibility(View.GONE);

		}
		loadRewardedAd();


		// Both multiplayer helpers are created after the view and sign-in setup; onPause and
		// onActivityResult use them.
		multiplayer = new MultiplayerSession(this);

		playServices = new RealtimeMultiplayerManager(this);



	}

	@Override
	protected void onDestroy() {
		SoundPool pool = GameGlobals.soundPool;
		// Frees the pool along with every sample loadSoundEffects loaded into it.
		if (pool != null) pool.release();
		// a new activity then goes back to SplashActivity, which loads a new pool
		GameGlobals.soundPool = null;
		super.onDestroy();
	}

	/**
	 * The canvas is stopped only when its draw thread exists. State 7 hands the pause to the
	 * canvas multiplayer, state 8 notifies the session before stopping the thread, and any other
	 * state just stops the thread. Game data is saved next, and recreated first if missing, so
	 * saveAll always has an object.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onPause() {


		if (playerField != null && playerField.drawThread != null) {
			playerField.multiplayer.showBonusText = false;
			if (gameState == 7) {
				playerField.multiplayer.onActivityPause();
			} else if (gameState == 8) {
				Log.e("ONPAUSE", "about to handle multiplayer pause");
				multiplayer.onStateChanged();
				playerField.stopThread();
			} else {
				playerField.stopThread();
			}
		}

		if (gameData == null) {
			gameData = new GameData(this, settings);

		}
		gameData.saveAll();
		if (musicPlayer != null) {
			try {
				musicPlayer.stopMusic();
			} catch (MusicPlayer.MusicPlayerException e) {
				e.printStackTrace();
			}
			// Cleared so onResume and startMusic construct a new player.
			musicPlayer = null;
		}
		// isPaused keeps showErrorDialog from showing dialogs until onResume clears it.
		isPaused = true;
		super.onPause();
	}
	public boolean isPaused;

	/**
	 * Rebuilds settings, game data and sounds when missing, before the threads restart. State 7
	 * resumes the canvas multiplayer, while state 8 is turned into 3 and then restarts like every
	 * other state.
	 */
	@Override
	public void onResume() {

		isPaused = false;
		isStarted = false;
		lastResumeTime = System.currentTimeMillis();

		if (settings == null) {
			settings = new GameDatabase(this);
		}
		if (gameData == null) {
			gameData = new GameData(this, settings);
		}

		// loadSoundEffects fills the globals, which are then copied into the fields that playSound
		// reads.
		if (soundPool == null || soundIds == null) {
			loadSoundEffects();
			soundPool = GameGlobals.soundPool;
			soundIds = GameGlobals.soundIds;
		}

		if (gameState == 7) {
			playerField.multiplayer.resumeThread();
		} else if (gameState == 8) {
			gameState = 3;
			playerField.startThread();
			playerField.resumeThread();
		} else {
			playerField.startThread();
			playerField.resumeThread();
		}
		// Preferences are reloaded before the music check and syncMenuToggles, so both follow the
		// saved settings.
		gameData.loadPreferences();
		// Asks for a rating at most three times, at least an hour apart, once more than three games were played
		if (firstResume) {
			// This local shadows the settings field and reads the default shared preferences.
			// Example: with 5 games played, 2 prompts shown and the last one 2 hours ago, the
			// dialog shows and the count becomes 3. A later check with a count of 3 takes the else
			// branch and stores hasRated.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			int numberOfPopups = settings.getInt("numberOfRateMePopups", 0);
			if (!settings.getBoolean("hasRated", false)) {
				if (settings.getInt("gamesPlayed", 0) > 3) {
					long lastPopUpTime = settings.getLong("lastPopupTimestamp", 0);
					if (numberOfPopups < 3 && System.currentTimeMillis() - lastPopUpTime > 3600000) {
						new AlertDialog.Builder(FullscreenActivity.this)
								.setTitle(getResources().getString(R.string.rateus))
								.setMessage(getResources().getString(R.string.rateusmessage))
								.setPositiveButton(android.R.string.yes, new RateUsPositiveListener(FullscreenActivity.this, settings))
								.setNegativeButton(android.R.string.no, new DialogDismissListener(FullscreenActivity.this)).show();
						SharedPreferences.Editor editor = settings.edit();
						editor.putInt("numberOfRateMePopups", ++numberOfPopups);
						editor.putLong("lastPopupTimestamp", System.currentTimeMillis());
						editor.commit();
					} else if (numberOfPopups > 2) {
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("hasRated", true);
						editor.commit();
						gameData.hasRated = true;
					}
				}
			}
		}
		firstResume = false;
		// Music restarts here because onPause stops the player and drops it.
		if (gameData.musicOn) {
			if (musicPlayer == null) {
				musicPlayer = new MusicPlayer(this);
			}
			try {
				musicPlayer.playMusic();
			} catch (MusicPlayer.MusicPlayerException e) {
				e.printStackTrace();
			}
		}
		syncMenuToggles();
		super.onResume();
	}
	/**
	 * Runs before onResume. With no cached account and autoLogin on, sign-in launches
	 * automatically. With an account, the current player is fetched and passed to
	 * SignedInAtStartCallback.
	 */
	@Override
	protected void onStart() {
		if (signedInAccount == null) {
			if (gameData.autoLogin)
				startSignIn(RC_SIGN_IN);
		}

		if (signedInAccount != null) {
			Games.getPlayersClient(this,
					signedInAccount).getCurrentPlayer().addOnSuccessListener(new SignedInAtStartCallback(this));
		}

		super.onStart();

	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			hideSystemUi();
		}
	}

	/**
	 * Creates a new InterstitialAd on every call, so each call replaces the previous ad with a
	 * fresh load.
	 */
	public void loadInterstitialAd() {
		if (!gameData.adFree) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(interstitialAdUnitId);
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "G");

			//Build Your request
			AdRequest adRequest = new AdRequest.Builder()
					// Add a test device to show Test Ads
					.addTestDevice("19DCCC9F5D52F7880572E97AF7377DCF")
					.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

			interstitialAd.loadAd(adRequest);
		}

	}

	public void loadSoundEffects() {
		// Keys 0 to 14 are the ids used by playSound. Loading is asynchronous, so play calls made
		// before a sample has finished loading make no sound.
		GameGlobals.soundIds = new SparseArray<Integer>();
		GameGlobals.soundPool = createSoundPool();

		GameGlobals.soundIds.put(0,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.click, 1));

		GameGlobals.soundIds.put(1,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.swoosh, 1));

		GameGlobals.soundIds.put(2,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.punch, 1));


		GameGlobals.soundIds.put(3,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.snowonground, 1));

		GameGlobals.soundIds.put(4,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.lost, 1));

		GameGlobals.soundIds.put(5,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.woohoo, 1));

		GameGlobals.soundIds.put(6,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.dizzy1, 1));

		GameGlobals.soundIds.put(7,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.faint, 1));

		GameGlobals.soundIds.put(8,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.gong, 1));

		GameGlobals.soundIds.put(9,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.freeze, 1));

		GameGlobals.soundIds.put(10,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.giggle, 1));

		GameGlobals.soundIds.put(11,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.ring, 1));

		GameGlobals.soundIds.put(12,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.fogsound, 1));

		GameGlobals.soundIds.put(13,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.treehit, 1));

		GameGlobals.soundIds.put(14,
				GameGlobals.soundPool.load(getBaseContext(), R.raw.watersplash, 1));


	}

	/**
	 * Every id in unlockedAchievements is unlocked again on each call. The two counters are posted
	 * as differences since the last post. The posted marks move up as soon as the calls are made,
	 * whether or not they succeed.
	 */
	public void updateAchievements() {
		if (signedInAccount != null) {
			for (String id : gameData.unlockedAchievements) {
				Games.getAchievementsClient(this, signedInAccount).unlock(
						id);
			}
			// Example: with 90 posted and 130 total the difference is 40. Apprentice gets 40 since
			// 90 < 100; terminator is revealed since 130 > 100 and gets 40; uber terminator gets
			// 40 since 90 < 10000.
			int opponentKOs = gameData.totalOpponentKOs - gameData.lastOpponentKOsPosted;
			if (signedInAccount != null && opponentKOs > 0) {
				// Each tier increments while the last posted total is below its limit, so the batch
				// that reaches or crosses it completes it; above the limit the next tier is revealed.
				if (gameData.lastOpponentKOsPosted < 100) {
					Games.getAchievementsClient(this, signedInAccount).increment(
							getResources().getString(R.string.achievement_terminator_apprentice),
							opponentKOs);
				}
				if (gameData.totalOpponentKOs > 100) {
					Games.getAchievementsClient(this, signedInAccount).
							reveal(getResources().getString(R.string.achievement_terminator));
				}

				if (gameData.lastOpponentKOsPosted < 1000) {
					Games.getAchievementsClient(this, signedInAccount).increment(
							getResources().getString(R.string.achievement_terminator),
							opponentKOs);
				}
				if (gameData.totalOpponentKOs > 1000) {
					Games.getAchievementsClient(this, signedInAccount).
							reveal(getResources().getString(R.string.achievement_uber_terminator));
				}

				if (gameData.lastOpponentKOsPosted < 10000) {
					Games.getAchievementsClient(this, signedInAccount).increment(
							getResources().getString(R.string.achievement_uber_terminator),
							opponentKOs);
				}

				gameData.lastOpponentKOsPosted = gameData.totalOpponentKOs;
			}
			// Example: with 27 games played and 23 posted, the difference of 4 goes only to the
			// second achievement, so novice gets none of those games.
			int playedGames = gameData.gamesPlayed - gameData.gamesPosted;
			if (playedGames > 0) {
				// Below 25 games the novice achievement is incremented. From 25 on, the next
				// achievement is revealed and then incremented by the same difference.
				if (gameData.gamesPlayed < 25) {
					Games.getAchievementsClient(this, signedInAccount).increment(
							getResources().getString(R.string.achievement_snow_craft_novice),
							playedGames);
				} else if (gameData.gamesPlayed >= 25) {
					Games.getAchievementsClient(this, signedInAccount).reveal(
							getResources().getString(R.string.achievement_sophisticated_snow_crafter));
					Games.getAchievementsClient(this, signedInAccount).increment(
							getResources().getString(R.string.achievement_sophisticated_snow_crafter),
							playedGames);
				}
				gameData.gamesPosted = gameData.gamesPlayed;
			}

		}
	}
	/**
	 * Called at the end of onResume, after preferences are reloaded.
	 */
	public void syncMenuToggles() {
		playerField.mainMenu.syncToggles();
	}

	/**
	 * Without an account, sign-in starts with RC_SIGN_IN_ACHIEVEMENTS. The screen intent goes to
	 * LeaderboardsListener, as for the leaderboards screen.
	 */
	public void showAchievements() {
		if (signedInAccount != null) {
			Games.getAchievementsClient(this, signedInAccount)
					.getAchievementsIntent().addOnSuccessListener(new LeaderboardsListener(this));
		} else {
			startSignIn(RC_SIGN_IN_ACHIEVEMENTS);
		}

	}

	/**
	 * No only closes the dialog; Yes is handled by TerminateClickListener, which gets the dialog.
	 */
	public void showTerminateDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView dialogHeader = (TextView) dialog.findViewById(R.id.dialogheader);
		dialogHeader.setTypeface(gameTypeface);
		dialogHeader.setText(getResources().getString(R.string.terminatedialog_header));
		TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
		message.setTypeface(gameTypeface);
		message.setText(getResources().getString(R.string.terminatedialog_msg));
		Button buttonNO = (Button) dialog.findViewById(R.id.dialogbuttonno);
		buttonNO.setTypeface(gameTypeface);
		buttonNO.setOnClickListener(new DialogCloseClickListener(FullscreenActivity.this, dialog));
		Button buttonYes = (Button) dialog.findViewById(R.id.dialogbuttonyes);
		buttonYes.setTypeface(gameTypeface);
		buttonYes.setOnClickListener(new TerminateClickListener(FullscreenActivity.this, dialog));
		dialog.show();
	}

	/**
	 * String.replace changes every occurrence of the game title in the layout text, adding the
	 * version name from resources after each.
	 */
	public void showAboutDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_about);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView header = (TextView) dialog.findViewById(R.id.dialogheader);
		header.setTypeface(gameTypeface);
		TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
		message.setTypeface(gameTypeface);
		message.setText(message.getText().toString().replace("Snowball Fighters", "Snowball Fighters " + getResources().getString(R.string.version_name)));
		Button button = (Button) dialog.findViewById(R.id.dialogbuttonok);
		button.setTypeface(gameTypeface);
		button.setOnClickListener(new DialogCloseClickListener(FullscreenActivity.this, dialog));
		Button rateUsButton = (Button) dialog.findViewById(R.id.dialogbuttonRateUs);
		rateUsButton.setTypeface(gameTypeface);
		rateUsButton.setOnClickListener(new RateUsButtonListener(FullscreenActivity.this));
		dialog.show();
	}
	/**
	 * Unlike the other dialogs, this one sets no game typeface. The submit listener gets the text
	 * field and the dialog.
	 */
	public void showFeedbackDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.feedbackdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		EditText feedbackMessage = (EditText) dialog.findViewById(R.id.messagefeedback);
		Button submitButton = (Button) dialog.findViewById(R.id.dialogbuttonyes);
		submitButton.setOnClickListener(new FeedbackSubmitListener(FullscreenActivity.this, feedbackMessage, dialog));
		Button cancelButton = (Button) dialog.findViewById(R.id.dialogbuttonfbno);
		cancelButton.setOnClickListener(new DialogCloseClickListener(FullscreenActivity.this, dialog));
		dialog.show();
	}

	/**
	 * Counts the game first, then hides the overlay and updates the ads. It then submits a record
	 * built from the canvas multiplayer level (round count, mode and score) and sets gameState 5
	 * last.
	 */
	public void endGame() {
		gameData.gamesPlayed++;
		playerField.multiplayer.hideOverlay();
		// adCountdown goes 3 to 2 (no ad), then 2 to 1. At 1 the interstitial is attempted, which resets
		// it to 3, so an ad is attempted every second game.
		adCountdown--;

		placeBannerAd(false);

		if (adCountdown < 2) {
			showInterstitialAd();
		}

		GameRecord record = new GameRecord();
		record.alreadySubmitted = false;
		record.timestamp = System.currentTimeMillis();
		record.round = playerField.multiplayer.level.getRoundCount();
		record.level = playerField.multiplayer.mode;
		record.score = playerField.multiplayer.level.getScore();
		playerField.mainMenu.highscoreView.submitScore(record);

		gameState = 5;
	}

	/**
	 * The three entries sit at positions 0, 1 and 2 in the order added, and ExtraPurchaseListener
	 * receives the clicked position.
	 */
	public void showExtraPurchaseDialog() {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				FullscreenActivity.this, android.R.layout.select_dialog_item);
		arrayAdapter.add(getResources().getString(R.string.extrapurchase400));
		arrayAdapter.add(getResources().getString(R.string.extrapurchase1000));
		arrayAdapter.add(getResources().getString(R.string.extrawatchvideo));


		builderSingle.setAdapter(arrayAdapter,
				new ExtraPurchaseListener(this));
		builderSingle.show();
	}

	/**
	 * Needs interstitialAd from loadInterstitialAd; when it is null nothing happens and
	 * adCountdown is not reset. Otherwise the countdown resets even if no ad was ready, and a new
	 * ad starts loading either way.
	 */
	public void showInterstitialAd() {
		if (!gameData.adFree) {
			if (interstitialAd != null) {
				adCountdown = 3;
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}

				loadInterstitialAd();
			}
		}
	}
	/**
	 * Created by loadRewardedAd, first called in onCreate.
	 */
	public RewardedVideoAd rewardedVideoAd;
	/**
	 * Read from resources in onCreate; loadInterstitialAd sets it on each new ad.
	 */
	String interstitialAdUnitId;
	/**
	 * Replaced on each loadInterstitialAd call, and null until the first one, which ad-free
	 * players never make.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * Request codes matched in onActivityResult. The sign-in case also takes the literal codes
	 * 9011 and 9012 from showInvitationInbox and showSelectOpponents.
	 */
	public static final int RC_SELECT_PLAYERS = 9006;
	public static final int RC_INVITATION_INBOX = 9007;
	public static final int RC_WAITING_ROOM = 9008;
	public static final int RC_SIGN_IN = 9001;
	public static final int RC_SIGN_IN_LEADERBOARDS = 9002;
	public static final int RC_SIGN_IN_ACHIEVEMENTS = 9003;
	/**
	 * Read from resources in onCreate before loadRewardedAd uses it.
	 */
	String rewardedVideoAdUnitId;
}
