/*
 * Keeps the game's persistent state in an SQLite database of six tables: local high scores,
 * achievements, the coin count, purchased extras, unlocked levels and player figures. The helper
 * runs onCreate for a new file and onUpgrade when the stored version is lower than the
 * constructor's. Save methods write through a writable handle. Load methods query a readable
 * handle and rebuild lists by reading cursor columns by position, so they depend on the column
 * order of the CREATE statements.
 */
package app.snowball.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;

public class GameDatabase extends SQLiteOpenHelper
{
  // -------------------------------------------
  //constructor
  // -------------------------------------------
	public GameDatabase(Context context) 
	{
	    // Raising the version number makes the helper run onUpgrade once on each device whose file
	    // carries a lower number.
	    super(context, "SNOWBALLFIGHT", null, 19);
	}
	 
	// -------------------------------------------
	// create the database of certain version
	// -------------------------------------------
	public void onCreate(SQLiteDatabase db) 
	{
	    //LOCAL HIGHSCORE
	    String CREATE_TABLE_localhighscore = "CREATE TABLE IF NOT EXISTS " + "localhighscore" + " (timestamp INTEGER PRIMARY KEY,points INTEGER,level_difficulty INTEGER, alreadysubmitted INTEGER, level_id INTEGER);";
	    // Runs only when no database file exists. Each table's column order here is the order the
	    // load methods read by index, so reordering columns changes what they return.
	    db.execSQL(CREATE_TABLE_localhighscore);
	    //ACHIEVEMENTS
	    String CREATE_TABLE_achievments = "CREATE TABLE IF NOT EXISTS " + "achievments" + " (achievmentId TEXT PRIMARY KEY);";
	    db.execSQL(CREATE_TABLE_achievments);
	    //COINS
	    String CREATE_TABLE_coins = "CREATE TABLE IF NOT EXISTS " + "coins" + " (coins INTEGER PRIMARY KEY);";
	    db.execSQL(CREATE_TABLE_coins);
	    //EXTRAS
	    String CREATE_TABLE_extras = "CREATE TABLE IF NOT EXISTS " + "extras" + " (title TEXT PRIMARY KEY, numberOfUnlocks INTEGER);";
	    // loadExtras reads the title as column 0. addExtra never sets numberOfUnlocks, so it stays
	    // null.
	    db.execSQL(CREATE_TABLE_extras);
	    //LEVELS
	    String CREATE_TABLE_levels = "CREATE TABLE IF NOT EXISTS " + "levels" + " (id INTEGER PRIMARY KEY);";
	    db.execSQL(CREATE_TABLE_levels);
	    //PLAYERS
	    String CREATE_TABLE_playerfigures = "CREATE TABLE IF NOT EXISTS " + "playerfigures" + " (id INTEGER PRIMARY KEY,lifepoints INTEGER,name TEXT,COLOR INTEGER);";
	    // Writers put the key color, and SQLite matches column names without regard to case, so it
	    // lands in COLOR.
	    db.execSQL(CREATE_TABLE_playerfigures);
	}
	 
	// -------------------------------------------
	// upgrade the database columns
	// -------------------------------------------
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		//if the db table doesn't exits, it will be created
	    String CREATE_TABLE_localhighscore = "CREATE TABLE IF NOT EXISTS " + "localhighscore" + " (timestamp INTEGER PRIMARY KEY,points INTEGER,level_difficulty INTEGER, alreadysubmitted INTEGER, level_id INTEGER);";
	    // Every table is first created if absent, with the current layout. The checks below
	    // therefore find nothing to add on such a fresh table and only alter tables left by older
	    // versions.
	    db.execSQL(CREATE_TABLE_localhighscore);
	    //ACHIEVEMENTS
	    String CREATE_TABLE_achievments = "CREATE TABLE IF NOT EXISTS " + "achievments" + " (achievmentId TEXT PRIMARY KEY);";
	    db.execSQL(CREATE_TABLE_achievments);
	    //COINS
	    String CREATE_TABLE_coins = "CREATE TABLE IF NOT EXISTS " + "coins" + " (coins INTEGER PRIMARY KEY);";
	    db.execSQL(CREATE_TABLE_coins);
	    //EXTRAS
	    String CREATE_TABLE_extras = "CREATE TABLE IF NOT EXISTS " + "extras" + " (title TEXT PRIMARY KEY, numberOfUnlocks INTEGER);";
	    db.execSQL(CREATE_TABLE_extras);
	    //LEVELS
	    String CREATE_TABLE_levels = "CREATE TABLE IF NOT EXISTS " + "levels" + " (id INTEGER PRIMARY KEY);";
	    db.execSQL(CREATE_TABLE_levels);
	    //PLAYERS
	    String CREATE_TABLE_playerfigures = "CREATE TABLE IF NOT EXISTS " + "playerfigures" + " (id INTEGER PRIMARY KEY,lifepoints INTEGER,name TEXT,COLOR INTEGER);";
	    db.execSQL(CREATE_TABLE_playerfigures);
	    
	    if (!hasColumn(db, "localhighscore", "level_id"))
	    	db.execSQL("ALTER TABLE " + "localhighscore ADD level_id integer;");
	    // A table from before level_difficulty held the difficulty in level_id. The old table is
	    // renamed before the new one is created under the same name. Its rows are copied across
	    // on level 1, and the old table is dropped only after the copy.
	    if (!hasColumn(db, "localhighscore", "level_difficulty")) {
	    	db.execSQL("ALTER TABLE " + "localhighscore RENAME TO tmp_localhighscore;");

	    	db.execSQL("CREATE TABLE IF NOT EXISTS "+ "localhighscore (timestamp INTEGER PRIMARY KEY,points INTEGER,level_difficulty INTEGER, alreadysubmitted INTEGER, level_id INTEGER);");
	    	// The SELECT list moves the old level_id values into level_difficulty. The tab before
	    	// FROM is ordinary whitespace to SQL.
	    	db.execSQL("INSERT INTO "+ "localhighscore(timestamp, points,level_difficulty,alreadysubmitted,level_id) SELECT timestamp, points,level_id,alreadysubmitted,1\tFROM tmp_localhighscore;");
	    	db.execSQL("DROP TABLE tmp_localhighscore;");
	    }
	    
	    if (!hasColumn(db, "extras", "numberOfUnlocks"))
	    	db.execSQL("ALTER TABLE extras ADD numberOfUnlocks;");
	    
	    // Runs on every upgrade, but changes data only while a Life Bonus row is still in extras.
	    migrateLifeBonus(db);
	    
	}

	// Whether the table has the column; a table left by an older version may lack it
	private boolean hasColumn(SQLiteDatabase db, String table, String column){
		// LIMIT 0 returns no rows, but the cursor still reports the table's column names.
		// getColumnIndex can therefore answer without reading data, and it gives -1 for an absent
		// column. The table name is concatenated into the SQL, and the callers pass only fixed
		// names.
		Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		boolean rv = cursor.getColumnIndex(column) >= 0;
		cursor.close();
		return rv;
	}

	// Replaces a purchased "Life Bonus" extra by player figures with extra life points
	private void migrateLifeBonus(SQLiteDatabase db){
		
	    // COUNT(*) yields exactly one row, and title is the primary key, so count ends as 0 or 1.
	    // The loop simply keeps the last value read.
	    String query = "SELECT COUNT(*) FROM "+ "extras WHERE title=\'Life Bonus\'";
	    Cursor cursor = db.rawQuery(query, null);
	    
	    int count=0;
	    if (cursor.moveToFirst()) {
	        do {
	          count = cursor.getInt(0);
	        } while (cursor.moveToNext());
	      }
	    cursor.close();
	    
	    // With the extra present, three figures with ids 1, 2 and 3 are written with 4 life
	    // points, names Player1 to Player3 and color 1. replace overwrites rows with those ids, so
	    // figures already saved lose their earlier names and colors.
	    if(count==1) {
	    	LinkedList<PlayerSlot> player = new LinkedList<PlayerSlot>();
	    
	    	PlayerSlot p1 = new PlayerSlot();
	    	p1.id = 1;
	    	p1.lifePoints = 4;
	    	p1.name = "Player1";
	    	p1.color = 1;
	    	
	    	PlayerSlot p2 = new PlayerSlot();
	    	p2.id = 2;
	    	p2.lifePoints = 4;
	    	p2.name = "Player2";
	    	p2.color = 1;
	    	
	    	PlayerSlot p3 = new PlayerSlot();
	    	p3.id = 3;
	    	p3.lifePoints = 4;
	    	p3.name = "Player3";
	    	p3.color = 1;
	    	
	    	player.add(p1);
	    	player.add(p2);
	    	player.add(p3);
	    	
	    	for(PlayerSlot nextPlayer: player){
	
				ContentValues values = new ContentValues();
		      	values.put("id", nextPlayer.id);
		      	values.put("lifepoints", nextPlayer.lifePoints);
		      	values.put("name", nextPlayer.name);
		      	values.put("color", nextPlayer.color);
		      	
		      	// Inserting Row
			    db.replace("playerfigures", null, values);
	    	}
	    	
	    	 // The extra is deleted only after the figures are written, so a later upgrade sees
	    	 // count 0 and leaves the figures alone.
	    	 db.execSQL("DELETE FROM "+ "extras WHERE title=\'Life Bonus\';");
	    	
	    	
	    }
	    
	    
	}
	
	public void clearAchievements(){
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every unlocked achievement. GameSaver calls this before saveAchievements, so the
		// table is rewritten from the in-memory list.
		db.execSQL("DELETE FROM "+ "achievments");
	}
	
	
	public void saveCoins(int coins) {
		
		SQLiteDatabase db = this.getWritableDatabase();
	    // The old row must go first because the count itself is the key. Saving 50 and then 80
	    // without this delete would leave both rows, and loadCoins would return whichever row the
	    // query yields first.
	    db.execSQL("DELETE FROM "+ "coins");
	    
	    ContentValues values = new ContentValues();
	    values.put("coins", coins);
	    db.insert("coins", null, values);
	} 
	
	public void removeExtra(String title) {
		
		
		SQLiteDatabase db = this.getWritableDatabase();
	    // The title is bound to the ? placeholder rather than spliced into the SQL. A title with
	    // no row deletes nothing.
	    db.delete("extras", "title= ?", new String[]{title});
       
	} 
	
	public void saveAchievements(LinkedList<String> achievements) {
		
		SQLiteDatabase db = this.getWritableDatabase();
			
		for (String achievement:achievements){
			
		    ContentValues values = new ContentValues();
	    	values.put("achievmentId", achievement);
	    
		    // insert returns -1 instead of throwing when the id already exists, so a repeated
		    // achievement is skipped without error.
		    db.insert("achievments", null, values);
		}
		
	    
	} 
	
	public LinkedList<String> loadAchievements() {
		
		
		LinkedList<String> allAchievements = new LinkedList<String>();
	    String query = "SELECT  * FROM "+ "achievments";
	   
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(query, null);
	 
	    
	      // An empty table makes moveToFirst false, so the result is an empty list rather than
	      // null.
	      if (cursor.moveToFirst()) {
	        do {
	          String name = cursor.getString(0);
	         
	          allAchievements.add(name);
	        } while (cursor.moveToNext());
	      }
	      cursor.close();
	    	
	     
	      return allAchievements;
	}
	
	public void unlockLevel(int levelID) {
		LinkedList<Integer> allLevels = loadLevels();
		
		// The stored list is checked first, so unlocking an already unlocked level writes nothing.
		// The int is boxed to Integer for contains.
		if(!allLevels.contains(levelID)){
			SQLiteDatabase db = this.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put("id", levelID);
		    db.insert("levels", null, values);
		}
		
	}
	
	
	

	public void addExtra(String title) {
		SQLiteDatabase db = this.getWritableDatabase();
	    ContentValues values = new ContentValues();
	    values.put("title", title);
	    
	    // A title already in the table violates its primary key, so insert returns -1 and no
	    // second row appears.
	    db.insert("extras", null, values);
	}   
	
	public void saveHighScores(LinkedList<GameRecord> scores) {
		
		SQLiteDatabase db = this.getWritableDatabase();
			
		for (GameRecord nextScore:scores){
			
			ContentValues values = new ContentValues();
	    	values.put("timestamp", nextScore.timestamp);
	    	values.put("points", nextScore.score);
	    	values.put("level_difficulty", nextScore.round);
	    	values.put("level_id", nextScore.level);
	    	// The boolean is stored as 1 or 0, matching the == 1 test in loadHighScores.
	    	int alreadySubmitted = nextScore.alreadySubmitted ? 1:0;
	    	values.put("alreadysubmitted", alreadySubmitted);
		    // Replace on conflict keys on timestamp. Saving a record again therefore overwrites
		    // its row, for example to update alreadysubmitted, instead of failing.
		    db.insertWithOnConflict("localhighscore", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		
	    
	}   
	    

	public LinkedList<GameRecord> loadHighScores() {
		
		
		LinkedList<GameRecord> allGameRecords = new LinkedList<GameRecord>();
	    // Rows come back highest points first. The indexes below follow the onCreate column order:
	    // timestamp, points, level_difficulty, alreadysubmitted, level_id.
	    String query = "SELECT  * FROM "+ "localhighscore ORDER BY points DESC";
	   
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(query, null);
	 
	    
	      if (cursor.moveToFirst()) {
	        do {
	          GameRecord record = new GameRecord();
	          record.timestamp = cursor.getLong(0);
	          record.score = cursor.getInt(1);
	          record.round = cursor.getInt(2);
	          int alreadySubmittedInt = cursor.getInt(3);
	          record.alreadySubmitted = alreadySubmittedInt == 1? true:false;
	          record.level = cursor.getInt(4);
	          
	          allGameRecords.add(record);
	        } while (cursor.moveToNext());
	      }
	      cursor.close();
	    	
	     
	      return allGameRecords;
	}
	
	public void savePlayers(LinkedList<PlayerSlot> players ) {
		
		SQLiteDatabase db = this.getWritableDatabase();
			
		// Each player replaces any row with the same id, so saving a figure again updates it
		// instead of adding a duplicate.
		for (PlayerSlot nextPlayer:players){
		ContentValues values = new ContentValues();
      	values.put("id", nextPlayer.id);
      	values.put("lifepoints", nextPlayer.lifePoints);
      	values.put("name", nextPlayer.name);
      	values.put("color", nextPlayer.color);
      	
      	// Inserting Row
	    db.replace("playerfigures", null, values);
      
		}
		
	    
	}   
	
	/**
	 * 
	 
	 * @return a list of all unlocked levels with their ID
	 */
	public LinkedList<Integer> loadLevels() {
		
		LinkedList<Integer> allLevels = new LinkedList<Integer>();
	    String query = "SELECT * FROM "+ "levels";
	   
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(query, null);
	 
	    
	      if (cursor.moveToFirst()) {
	        do {
	          allLevels.add(cursor.getInt(0));
	        } while (cursor.moveToNext());
	      }
	      cursor.close();
	    	
	     
	      return allLevels;
	}
	
	/**
	 
	 
	 
	 * @return  information about all characters
	 */
	public LinkedList<PlayerSlot> loadPlayers() {
		
		LinkedList<PlayerSlot> allPlayers = new LinkedList<PlayerSlot>();
	    String query = "SELECT * FROM "+ "playerfigures";
	   
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(query, null);
	 
	    
	      if (cursor.moveToFirst()) {
	        do {
	          // Columns are read by position in the onCreate order: id, lifepoints, name, COLOR.
	          int id = cursor.getInt(0);
	          int lifepoints = cursor.getInt(1);
	          String name = cursor.getString(2);
	          int color = cursor.getInt(3);
	          
	          PlayerSlot player = new PlayerSlot();
	          player.lifePoints = lifepoints;
	          player.id = id;
	          player.name = name;
	          player.color = color;
	          
	          allPlayers.add(player);
	        } while (cursor.moveToNext());
	      }
	      cursor.close();
	    	
	     
	      return allPlayers;
	}
	
	public int loadCoins() {
		
		String query = "SELECT  * FROM "+ "coins";
		 
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		
		if (cursor != null) {

			// Returns the first row's count, or 0 when no coins have been saved yet.
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();

				int coins = cursor.getInt(0);
				cursor.close();
				return coins;
			}
			cursor.close();
		}

		return 0;
	}
	
	public LinkedList<String> loadExtras() {
		
		
		LinkedList<String> purchasedExtras = new LinkedList<String>();
	    String query = "SELECT  * FROM "+ "extras";
	   
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(query, null);
	 
	    
	      if (cursor.moveToFirst()) {
	        do {
	          String title = cursor.getString(0);
	         
	          purchasedExtras.add(title);
	        } while (cursor.moveToNext());
	      }
	      cursor.close();
	    	
	     
	      return purchasedExtras;
	}
	    
}
