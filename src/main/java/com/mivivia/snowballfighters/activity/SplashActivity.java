package com.mivivia.snowballfighters.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import app.snowball.data.GameDatabase;
import app.snowball.data.GameData;
import app.snowball.extras.GameGlobals;
import app.snowball.extras.SpriteCache;

import com.mivivia.snowballfighters.R;

/**
 * The launcher. Loads what FullscreenActivity takes from GameGlobals, in the order the readers
 * need it (SpriteCache reads the game data), then starts the game screen.
 */
public class SplashActivity extends Activity {

	// sound ids 0 to 14, as FullscreenActivity.playSound plays them
	static final int[] SOUNDS = {R.raw.click, R.raw.swoosh, R.raw.punch, R.raw.snowonground,
			R.raw.lost, R.raw.woohoo, R.raw.dizzy1, R.raw.faint, R.raw.gong, R.raw.freeze,
			R.raw.giggle, R.raw.ring, R.raw.fogsound, R.raw.treehit, R.raw.watersplash};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GameGlobals.database = new GameDatabase(getApplicationContext());
		GameGlobals.gameData = new GameData(this, GameGlobals.database);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			GameGlobals.soundPool = new SoundPool.Builder().setMaxStreams(15)
					.setAudioAttributes(new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_GAME)
							.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
					.build();
		} else {
			GameGlobals.soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
		}
		GameGlobals.soundIds = new SparseArray<Integer>();
		for (int i = 0; i < SOUNDS.length; i++) {
			GameGlobals.soundIds.put(i, GameGlobals.soundPool.load(this, SOUNDS[i], 1));
		}

		GameGlobals.spriteCache = new SpriteCache(this);
		// no font file is named, so the platform's default font
		GameGlobals.typeface = Typeface.DEFAULT;

		boolean isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
		startActivity(new Intent(this, FullscreenActivity.class).putExtra("isTablet", isTablet));
		finish();
	}
}
