/*
 * Holds the game's settings, lifetime counters, per-level best and lowest results, player slots
 * and active extras in memory. The constructor copies legacy settings into the default preferences
 * on first run. It then loads high score records and player slots from the GameDatabase, derives
 * per-level bests from those records, reads settings and counters from preferences, and starts a
 * GameDataLoader thread. Settings and counters round-trip through the default shared preferences
 * in loadPreferences and savePreferences, while coins, extras and players are written through the
 * store. Extras live in activeExtras by id, where they are queried, used and reset.
 */
package app.snowball.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;
import app.snowball.extras.ExtraItem;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Maintains the state of all game data during runs. Uses GameDatabase to load and save data.
 *
 */
public class GameData {
	/**
	 * Keyed by level number and filled from the loaded records by the compute methods at the end
	 * of the class.
	 */
	public SparseArray<Integer> bestRounds;
	public SparseArray<Integer> lowestScores;
	public SparseArray<Integer> bestScores;
	/**
	 * Keyed by PlayerSlot.id, built by createPlayerMap and written back by savePlayers.
	 */
	public SparseArray<PlayerSlot> playerSlots;

	public boolean soundOn;
	public boolean musicOn;
	public boolean snowOn;
	public boolean vibrateOn;
	public boolean autoLogin;
	public boolean adFree;

	/**
	 * Static, so it is shared by every instance; it is read from the migratedSharedPrefs flag and
	 * written back by savePreferences.
	 */
	public static boolean migrated;

	//internal variables used to compute caretaker, nimbleness and eagle eye achievements
	public int caretakerBase = 3;
	/**
	 * checkAchievements measures a level's distance from this base; it is moved to the current
	 * level when the nimble award branch is skipped, and resetRound sets it to 1.
	 */
	public int nimbleBase = 3;
	public boolean nimbleAwarded = false;
	public boolean eagleEyeAwarded = false;

	//variables to track game level progress
	public int totalOpponentKOs = 0;
	public int lastOpponentKOsPosted = 0;
	/**
	 * Not assigned in the constructor; checkAchievements calls contains and add on it, so it must
	 * be set before that runs.
	 */
	public LinkedList<String> unlockedAchievements = null;
	public int coins = 0;
	public SparseArray<ExtraItem> activeExtras = new SparseArray<ExtraItem>();// active extras by extra id
	public int gamesPlayed = 0;
	public int gamesPosted = 0;
	public String snowballColor = "red";
	public int strongOpponentKOs = 0;
	public int ownKOs = 0;
	public int snowballsThrown = 0;
	public int hits = 0;
	public boolean hasRated = false;
	public String playerName = "Unknown";
	public LinkedList<Integer> unlockedLevels;
	public LinkedList<GameRecord> records;
	public boolean dirty;
	/**
	 * addExtra reads an item's id from this map by the extra's name.
	 */
	HashMap<String, Integer> extraIds =  new HashMap<String,Integer>();

	/**
	 * Backing database for records, players, levels, coins and extras.
	 */
	GameDatabase store;
	FullscreenActivity activity;
	/**
	 * Replaced by the activity in setActivity; checkAchievements casts it to FullscreenActivity.
	 */
	Context context;

	/**
	 * Order matters here: the three maps must exist and records must be loaded before the compute
	 * methods run, since each one locks on records and iterates it.
	 */
	public GameData(Context context,GameDatabase store) {
		this.context = context;
		this.store = store;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// migrate old shared prefs over *once*
		migrated = prefs.getBoolean("migratedSharedPrefs", false);
		if (!migrated) {
			// Restore preferences
			SharedPreferences gameSettings = context.getSharedPreferences(context.getPackageName() 
					+ ".FullscreenActivity",Context.MODE_PRIVATE);
			soundOn = gameSettings.getBoolean("soundon",true);
			vibrateOn = gameSettings.getBoolean("vibrate", true);
			musicOn = gameSettings.getBoolean("musicon",true);
			snowOn = gameSettings.getBoolean("snowon",true);
			autoLogin = gameSettings.getBoolean("autologin",false);
			adFree = gameSettings.getBoolean("adfree",false);

			// Writes the copied settings plus the counters, which still hold their field defaults
			// of 0 at this point, into the default preferences; commit writes synchronously before
			// reading resumes below.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("migratedSharedPrefs", true);
			editor.putInt("totalOpponentsKOs", totalOpponentKOs);
			editor.putInt("gamesPlayed", gamesPlayed);
			editor.putInt("gamesPlayedPosted",gamesPosted);
			editor.putInt("totalStrongOpponentKOs", strongOpponentKOs);
			editor.putInt("totalOwnKOs", ownKOs);
			editor.putInt("totalSnowballsThrown", snowballsThrown);
			editor.putInt("totalHits", hits);
			editor.putBoolean("hasRated",hasRated);
			editor.putInt("lastTotalOpponentsKOsPosted", lastOpponentKOsPosted);
			editor.putBoolean("soundon", soundOn);
			editor.putBoolean("vibrate", vibrateOn);
			editor.putBoolean("musicon", musicOn);
			editor.putBoolean("snowon", snowOn);
			editor.putBoolean("autologin", autoLogin);
			editor.putBoolean("adfree", adFree);
			editor.commit();
			migrated = true;
			Log.v("MIGRATEDSHAREDPREFS","is true: " + migrated);
		}
		bestRounds = new SparseArray<Integer>();
		bestScores = new SparseArray<Integer>();
		lowestScores = new SparseArray<Integer>();
		records = store.loadHighScores();
		computeBestRounds();
		computeBestScores();
		computeLowestScores();

		// Settings are read again from the default preferences, so after a migration they come
		// back exactly as just written.
		soundOn = prefs.getBoolean("soundon",true);
		vibrateOn = prefs.getBoolean("vibrate", true);
		musicOn = prefs.getBoolean("musicon",true);
		snowOn = prefs.getBoolean("snowon",true);
		autoLogin = prefs.getBoolean("autologin",false);
		adFree = prefs.getBoolean("adfree",false);
		totalOpponentKOs = prefs.getInt("totalOpponentsKOs", 0);
		lastOpponentKOsPosted = prefs.getInt("lastTotalOpponentsKOsPosted", 0);
		gamesPlayed = prefs.getInt("gamesPlayed",0);
		gamesPosted = prefs.getInt("gamesPlayedPosted",0);
		hasRated = prefs.getBoolean("hasRated",false);
		unlockedLevels = loadLevels();
		strongOpponentKOs = prefs.getInt("totalStrongOpponentKOs", 0);
		ownKOs = prefs.getInt("totalOwnKOs", 0);
		snowballsThrown = prefs.getInt("totalSnowballsThrown", 0);
		hits = prefs.getInt("totalHits", 0);
		playerSlots = createPlayerMap();
		// Started only after every field above is set, so the loader sees a fully built object.
		Thread loadData = new Thread(new GameDataLoader(this));
		loadData.start();
	}
	
	/**
	 * Keys each loaded slot by its id; a later slot with a duplicate id replaces the earlier one.
	 */
	private SparseArray<PlayerSlot> createPlayerMap(){
		LinkedList<PlayerSlot> list = store.loadPlayers();
		SparseArray<PlayerSlot> slots = new SparseArray<PlayerSlot>();
		for(PlayerSlot slot : list){
			slots.put(slot.id, slot);
		}
		return slots;
	}

	/**
	 * Maps an extra's display name to its drawable, scaled without filtering to a square whose
	 * side is the extraIcon_size dimension in pixels, truncated to int. Names are compared
	 * exactly, including the space in "Slow Motion"; an unknown name returns null.
	 */
	public Bitmap extraIcon(String name) {
		Bitmap rv = null;
		int size = (int)context.getResources().getDimension(R.dimen.extraIcon_size);
		if (name.equals("Powerball")) {
			rv = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.extra_powerball), size, size, false);
		}
		else if (name.equals("Firerate")) {
			rv = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.extra_firerate), size, size, false);
		}
		else if (name.equals("Freeze")) {
			rv = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.extra_freeze), size, size, false);
		}
		else if (name.equals("Icewall")) {
			rv = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.extra_icewall), size, size, false);
		}
		else if (name.equals("Invincibility")) {
			rv = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.extra_invincible), size, size, false);
		}
		else if (name.equals("Phantom")) {
			rv = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.extra_phantom), size, size, false);
		}
		else if (name.equals("Reinforcement")) {
			rv = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.extra_reinforce), size, size, false);
		}
		else if (name.equals("Slow Motion")) {
			rv = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.extra_slowmo), size, size, false);
		}
		else if (name.equals("Heal")) {
			rv = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), 
					R.drawable.extra_heal), size, size, false);
		}
		return rv;
	}
	
	
	public LinkedList<Integer> loadLevels() {
		return store.loadLevels();
	}

	/**
	 * Locks on the item itself; other code touching the same ExtraItem must lock on it too to be
	 * serialised with use().
	 */
	public void useExtra(int id) {
		ExtraItem item = activeExtras.get(id);
		// An id with no held extra is ignored.
		if(item != null){
			synchronized(item){
				item.use();
			}
		}
	}
	
	
	/**
	 * Replaces any extra already held under this extra id. The item is prepared before it is
	 * activated, and the named extra is then recorded in the store.
	 */
	public void addExtra(int id,String name){
		ExtraItem item = new ExtraItem();
		// The item's own id comes from extraIds by name, while the map key is the id argument, so
		// the two are set independently.
		item.id = extraIds.get(name);
		item.name = name;
		item.icon = extraIcon(name);
		item.initialize();
		item.activate();
		activeExtras.put(id, item);
		store.addExtra(name);
	}
	
	/**
	 * Points context at the activity as well, so resource lookups and the cast in
	 * checkAchievements use it from then on.
	 */
	public void setActivity(FullscreenActivity activity){
		context = activity;
		this.activity = activity;
	}

	public LinkedList<PlayerSlot> getPlayers(){
		LinkedList<PlayerSlot> rv = new LinkedList<PlayerSlot>();
		// SparseArray keeps keys sorted, so slots come back in ascending id order.
		for(int i=0;i<playerSlots.size();i++){
			int key = playerSlots.keyAt(i);
			rv.add(playerSlots.get(key));
		}
		// fall back to default players when none were loaded
		if(rv.isEmpty()){
			// Defaults are three slots with ids 1 to 3, 3 life points and color 1; they are only
			// returned and never stored in playerSlots.
			PlayerSlot slot1 = new PlayerSlot();
			slot1.id = 1;
			slot1.lifePoints = 3;
			slot1.color = 1;
			slot1.name = "Player1";
			
			PlayerSlot slot2 = new PlayerSlot();
			slot2.id = 2;
			slot2.lifePoints = 3;
			slot2.color = 1;
			slot2.name = "Player2";
			
			PlayerSlot slot3 = new PlayerSlot();
			slot3.id = 3;
			slot3.lifePoints = 3;
			slot3.color = 1;
			slot3.name = "Player3";
			rv.add(slot1);
			rv.add(slot2);
			rv.add(slot3);
		}
		// When extra 6 (Gang of Four) is held and fewer than four slots are loaded, a fourth
		// default slot is appended.
		if(activeExtras.get(6) != null && playerSlots.size() < 4){
			PlayerSlot slot4 = new PlayerSlot();
			slot4.id = 4;
			slot4.lifePoints = 3;
			slot4.color = 1;
			slot4.name = "Player4";
			rv.add(slot4);
		}
		return rv;
	}

	public void recordExtra(String name) {
		store.addExtra(name);
	}

	/**
	 * Adds achievement name strings to unlockedAchievements, each guarded by contains so none is
	 * added twice. Example: level 19 has a coin reward of 55, which is over 50 but not over 100,
	 * so of the two reward checks only toughie is added.
	 */
	public void checkAchievements(int level) {
		// Let's track our achievements
		if (RoundTracker.getCoinReward(level) > 50) {
			if (!unlockedAchievements.contains(context.getResources().getString(R.string.achievement_toughie))) {
				unlockedAchievements.add(context.getResources().getString(R.string.achievement_toughie));
			}
		}
		if (RoundTracker.getCoinReward(level) > 100) {
			if (!unlockedAchievements.contains(context.getResources().getString(R.string.achievement_uber_toughie))) {
				unlockedAchievements.add(context.getResources().getString(R.string.achievement_uber_toughie));
			}
		}
		// Caretaker awards go by distance from caretakerBase: with the field default of 3, level 6
		// gives the first and level 8 the second; after resetRound sets 1, levels 4 and 6 do.
		if ((level - caretakerBase) == 3) {
			if (!unlockedAchievements.contains(context.getResources().getString(R.string.achievement_comprehensive_caretaker))) {
				unlockedAchievements.add(context.getResources().getString(R.string.achievement_comprehensive_caretaker));							}
		}
		else if ((level - caretakerBase) == 5) {
			if (!unlockedAchievements.contains(context.getResources().getString(R.string.achievement_uber_comprehensive_caretaker))) {
				unlockedAchievements.add(context.getResources().getString(R.string.achievement_uber_comprehensive_caretaker));							}
		}
		// While nimbleAwarded is false, any level other than 1 adds nimble; otherwise nimbleBase
		// moves to this level, which makes the difference in the next check 0 for this call.
		if (!nimbleAwarded && level != 1) {
			if (!unlockedAchievements.contains(context.getResources().getString(R.string.achievement_nimble_as_a_mouse))) {
				unlockedAchievements.add(context.getResources().getString(R.string.achievement_nimble_as_a_mouse));							}
		}
		else {
			nimbleBase = level;
		}
		// Uses nimbleBase as left by the branch above.
		if ((level - nimbleBase) == 3) {
			if (!unlockedAchievements.contains(context.getResources().getString(R.string.achievement_more_nimble_than_a_mouse))) {
				unlockedAchievements.add(context.getResources().getString(R.string.achievement_more_nimble_than_a_mouse));							}
		}
		// Unlike nimble, the else case here changes no base.
		if (!eagleEyeAwarded && level != 1) {
			if (!unlockedAchievements.contains(context.getResources().getString(R.string.achievement_eagle_eye))) {
				unlockedAchievements.add(context.getResources().getString(R.string.achievement_eagle_eye));							
			}
		}
		// Reads coins and gamesPlayed through the activity's gameData rather than this object's
		// fields; context must be a FullscreenActivity, as set by setActivity, or the cast throws
		// ClassCastException.
		if (((FullscreenActivity) context).gameData.coins >= 1000) {
			if (!unlockedAchievements.contains(context.getResources().getString(R.string.achievement_from_rags_to_riches))) {
				unlockedAchievements.add(context.getResources().getString(R.string.achievement_from_rags_to_riches));							
			}
		}
		// Thresholds are 25 games for the first award and 100 for the second.
		if (((FullscreenActivity) context).gameData.gamesPlayed >= 25) {
			if (!unlockedAchievements.contains(context.getResources().getString(R.string.achievement_snow_craft_novice))) {
				unlockedAchievements.add(context.getResources().getString(R.string.achievement_snow_craft_novice));							
			}
		}
		if (((FullscreenActivity) context).gameData.gamesPlayed >= 100) {
			if (!unlockedAchievements.contains(context.getResources().getString(R.string.achievement_sophisticated_snow_crafter))) {
				unlockedAchievements.add(context.getResources().getString(R.string.achievement_sophisticated_snow_crafter));							
			}
		}

	}

	public int getCoins() {
		return coins;
	}

	public int getBestRound(int level) {
		// Returns 1 for a level with no entry, while seeded levels 1 to 3 hold 0 until a record
		// beats it.
		if(bestRounds != null && bestRounds.get(level) != null){
			
			return bestRounds.get(level);
		}
		return 1;
	}
	
	public int getBestScores(int level){
		// A level with no entry, such as one past 3 with no positive score, reports 0.
		if(bestScores.get(level) != null){
			return bestScores.get(level);
		}
		return 0;
	}

	/**
	 * Rereads the same keys as the constructor but does not reload records, players or levels;
	 * coins arrive on a separate CoinCountLoader thread, so they may not be set yet when this
	 * returns.
	 */
	public void loadPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		migrated = prefs.getBoolean("migratedSharedPrefs", false);
		soundOn = prefs.getBoolean("soundon",true);
		vibrateOn = prefs.getBoolean("vibrate", true);
		musicOn = prefs.getBoolean("musicon",true);
		snowOn = prefs.getBoolean("snowon",true);
		autoLogin = prefs.getBoolean("autologin",false);
		adFree = prefs.getBoolean("adfree",false);
		totalOpponentKOs = prefs.getInt("totalOpponentsKOs", 0);
		lastOpponentKOsPosted = prefs.getInt("lastTotalOpponentsKOsPosted", 0);
		gamesPlayed = prefs.getInt("gamesPlayed",0);
		gamesPosted = prefs.getInt("gamesPlayedPosted",0);
		// coins are loaded in the background
		Thread loadCoinData = new Thread(new CoinCountLoader(this));
		loadCoinData.start();
		hasRated = prefs.getBoolean("hasRated",false);
		strongOpponentKOs = prefs.getInt("totalStrongOpponentKOs", 0);
		ownKOs = prefs.getInt("totalOwnKOs", 0);
		snowballsThrown = prefs.getInt("totalSnowballsThrown", 0);
		hits = prefs.getInt("totalHits", 0);
	}

	/**
	 * Writes preferences first, then players to the store.
	 */
	public void saveAll(){
		savePreferences();
		savePlayers();
	}
	
	public boolean isExtraInEffect(int id) {
		// Stays false when no extra is held under the id.
		boolean rv = false;
		ExtraItem item = activeExtras.get(id);
		if(item != null){
			rv = item.isInEffect();
		}
		return rv;
	}

	public void savePreferences() {
		// Writes the same keys the constructor reads. A GameSaver thread is started partway
		// through and runs alongside the remaining puts and the commit.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("migratedSharedPrefs", migrated);
		editor.putInt("totalOpponentsKOs", totalOpponentKOs);
		editor.putInt("gamesPlayed", gamesPlayed);
		editor.putInt("gamesPlayedPosted",gamesPosted);
		editor.putInt("totalStrongOpponentKOs", strongOpponentKOs);
		editor.putInt("totalOwnKOs", ownKOs);
		editor.putInt("totalSnowballsThrown", snowballsThrown);
		editor.putInt("totalHits", hits);
		editor.putBoolean("hasRated",hasRated);
		Thread gameSaver = new Thread(new GameSaver(this));
		gameSaver.start();
		editor.putInt("lastTotalOpponentsKOsPosted", lastOpponentKOsPosted);
		editor.putBoolean("soundon", soundOn);
		editor.putBoolean("vibrate", vibrateOn);
		editor.putBoolean("musicon", musicOn);
		editor.putBoolean("snowon", snowOn);
		editor.putBoolean("autologin", autoLogin);
		editor.putBoolean("adfree", adFree);
		editor.commit();
	}

	public boolean isExtraUnused(int id) {
		// Stays false for an unknown id, so a missing extra is never reported as unused.
		boolean rv = false;
		ExtraItem item = activeExtras.get(id);
		if(item != null){
			rv = ! item.used;
		}
		return rv;
	}

	public void resetAllExtras() {
		// Resets each held extra in place; items stay in activeExtras, so hasExtra still reports
		// them.
		for(int i=0;i<activeExtras.size();i++){
			int key = activeExtras.keyAt(i);
			activeExtras.get(key).reset();
		}
	}

	public void addCoins(int increment) {
		// Persists the new total at once; a negative increment lowers it.
		coins += increment;
		store.saveCoins(coins);
	}

	public void resetExtrasExceptReinforce() {
		for(int i=0;i<activeExtras.size();i++){
			int key = activeExtras.keyAt(i);
			// The name is compared exactly, so only an item named "Reinforcement" keeps its state.
			if(! activeExtras.get(key).name.equals("Reinforcement")){
				activeExtras.get(key).reset();
			}
		}
	}

	public boolean hasExtra(int id) {
		return activeExtras.get(id) != null;
	}

	public void resetRound() {
		// Bases go to 1 here, unlike their field default of 3.
		caretakerBase = 1;
		nimbleBase = 1;
		nimbleAwarded = false;
		eagleEyeAwarded = false;
	}

	/**
	 * Clears only the two award flags and leaves both bases as they are.
	 */
	public void resetNimbleFlags() {
		nimbleAwarded = false;
		eagleEyeAwarded = false;
	}
	
	public void savePlayers(){
		// Saves in ascending id order; an empty map passes an empty list.
		LinkedList<PlayerSlot> players = new LinkedList<PlayerSlot>();
		for(int i=0;i<playerSlots.size();i++){
			int key = playerSlots.keyAt(i);
			players.add(playerSlots.get(key));
		}
		store.savePlayers(players);
	}

	public void computeBestRounds() {
		// Seeds levels 1 to 3 with 0; a level without a seed compares against 0 as well. Records
		// are read under the records lock.
		bestRounds.put(1,0);
		bestRounds.put(2, 0);
		bestRounds.put(3, 0);
		synchronized(records){
			for(GameRecord record:records){
				// get with default 0 covers unseeded levels, so a record with round 0 or less
				// never creates an entry; level 5 with rounds 4 then 7 ends at 7.
				if(record.round > bestRounds.get(record.level, 0)){
					bestRounds.put(record.level, record.round);
				}
			}
		}
	}
	public void computeLowestScores(){
		// Starts each level at 0, seeded or not, so only negative scores replace the seed.
		lowestScores.put(1,0);
		lowestScores.put(2, 0);
		lowestScores.put(3, 0);
		synchronized(records){
			for(GameRecord record:records){
				// For example, a score of -5 on level 2 replaces the 0 seed, while a score of 10
				// leaves it.
				if(record.score < lowestScores.get(record.level, 0)){
					lowestScores.put(record.level, record.score);
				}
			}
		}
	}

	/**
	 * Highest score per level, starting from 0; levels 1 to 3 always have an entry, and other
	 * levels get one only from a positive score.
	 */
	public void computeBestScores(){
		bestScores.put(1, 0);
		bestScores.put(2, 0);
		bestScores.put(3, 0);
		synchronized(records){
			for(GameRecord record: records){
				if(record.score > bestScores.get(record.level, 0)){
					bestScores.put(record.level,record.score);
				}
			}
		}
	}

}
