package app.snowball.extras;

import android.graphics.Typeface;
import android.media.SoundPool;
import android.util.SparseArray;

import app.snowball.data.GameDatabase;
import app.snowball.data.GameData;

/**
 * What SplashActivity loads for FullscreenActivity: the database, the game data, the sounds, the
 * sprites and the typeface.
 */
public class GameGlobals {
	public static GameDatabase database;
	public static GameData gameData;
	public static SoundPool soundPool;
	public static SparseArray<Integer> soundIds;
	public static SpriteCache spriteCache;
	public static Typeface typeface;
}
