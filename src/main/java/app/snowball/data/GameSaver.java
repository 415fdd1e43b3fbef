/*
 * Writes achievements and coins back to the database, opening it if needed. Clearing achievements
 * first makes the table mirror the in-memory list.
 */
package app.snowball.data;

// Saves persistent game data.
class GameSaver implements Runnable {
final GameData game;

GameSaver(GameData game) {
	this.game = game;
}

@Override
public void run() {

	if (game.store == null) {
		game.store = new GameDatabase(game.context);
	}

	if (game.store != null) {
		game.store.clearAchievements();
		game.store.saveAchievements(game.unlockedAchievements);
		game.store.saveCoins(game.coins);
	}
}
}
