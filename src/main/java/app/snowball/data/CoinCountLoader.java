/*
 * Opens the game database if none is open yet, then copies the stored coin count into the shared
 * game data.
 */
package app.snowball.data;

// Get the current number of coins.
class CoinCountLoader implements Runnable {

final GameData game;

CoinCountLoader(GameData game) {
	this.game = game;
}

@Override
public void run() {

	if (game.store == null) {
		game.store = new GameDatabase(game.context);
	}
	
	if(game.store != null) {
		game.coins = game.store.loadCoins();
	}
}
}
