package app.snowball.data;

import app.snowball.extras.ExtraItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

class GameDataLoader implements Runnable {

	final GameData game;
	
	GameDataLoader(GameData game) {
		this.game = game;
	}

	@Override
	public void run() {

		if (game.store == null) {
			game.store = new GameDatabase(game.context);
		}

		// Load number of coins
		game.coins = game.store.loadCoins();

		// Load purchased extras
		LinkedList<String> extras = game.store.loadExtras();
		// The map is rebuilt on every run. Its values become each loaded extra's id and the key in
		// activeExtras.
		game.extraIds = new HashMap<String, Integer>();
		
		game.extraIds.put("Colorize", 0);
		game.extraIds.put("Firerate", 1);
		game.extraIds.put("Powerball", 2);
		game.extraIds.put("Icewall", 3);
		game.extraIds.put("Reinforcement", 4);
		game.extraIds.put("Invincibility", 5);
		game.extraIds.put("Gang of Four", 6);
		game.extraIds.put("Life Bonus", 7);
		game.extraIds.put("Slow Motion", 8);
		game.extraIds.put("Phantom", 9);
		game.extraIds.put("Freeze", 10);
		game.extraIds.put("Heal", 11);
		game.extraIds.put("Duck Down", 12);

		Iterator<String> itr = extras.iterator();

		while (itr.hasNext()) {

			String nextTitle = itr.next();

			ExtraItem e = new ExtraItem();

			// Every stored title must be a key of extraIds. A missing title makes get() return
			// null, and unboxing it throws NullPointerException.
			e.id = game.extraIds.get(nextTitle);
			e.name = nextTitle;
			e.icon = game.extraIcon(nextTitle);

			e.initialize();
			// Every purchased extra is initialized and activated as soon as it is loaded.
			e.activate();

			game.activeExtras.put(e.id, e);
		}
		
		// Load unlocked achievements
		game.unlockedAchievements = game.store.loadAchievements();
	}
}
