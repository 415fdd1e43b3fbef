package app.snowball.data;

import android.util.SparseIntArray;

/**
 * Tracks round-level information: level, opponents left, hits and score
 */
public class RoundTracker extends GameState 
{
	int level;
	public int opponentsLeft = 3;
	public int startingHits = 3; 

	/**
	 * Field initialisers run in order, so this takes opponentsLeft's initial 3.
	 */
	public int hitsLeft = opponentsLeft;
	int score = 0;
	public String displayScore = "0";

	public RoundTracker() {
		level = 1;
	}

	/**
	 * Levels below 10 give 0; from 16 on the result is level / 4, e.g. level 20 gives 5. Levels 10
	 * to 15 are looked up in the table.
	 */
	public static int getTierBonus(int level) {
		SparseIntArray tierBonuses = new SparseIntArray();
		if (level < 10) {
			return 0;
		}
		else if (level >= 16) {
			return (level / 4);
		}
		else {
			tierBonuses.put(10, 1);
			tierBonuses.put(11, 0);
			tierBonuses.put(12, 1);
			tierBonuses.put(13, 3);
			tierBonuses.put(14, 1);
			tierBonuses.put(15, 5);
			tierBonuses.put(16, 2);
			tierBonuses.put(17, 2);
			tierBonuses.put(18, 3);
			tierBonuses.put(19, 3);
			return tierBonuses.get(level);
		}

	}
	
	/**
	 * Levels below 1 are absent from the table, and SparseIntArray.get returns 0 for them.
	 */
	public static int getCoinReward(int level) {
		SparseIntArray levelsAndValues = new SparseIntArray();
		if (level < 20) {
			levelsAndValues.put(1, 3);
			levelsAndValues.put(2, 5);
			levelsAndValues.put(3, 7);
			levelsAndValues.put(4, 10);
			levelsAndValues.put(5, 12);
			levelsAndValues.put(6, 15);
			levelsAndValues.put(7, 18);
			levelsAndValues.put(8, 20);
			levelsAndValues.put(9, 25);
			levelsAndValues.put(10, 0);
			levelsAndValues.put(11, 35);
			levelsAndValues.put(12, 30);
			levelsAndValues.put(13, 0);
			levelsAndValues.put(14, 35);
			levelsAndValues.put(15, 0);
			levelsAndValues.put(16, 40);
			levelsAndValues.put(17, 45);
			levelsAndValues.put(18, 50);
			levelsAndValues.put(19, 55);
			return levelsAndValues.get(level);
		}
		else { //from level 20 on, three coins per level, capped at 100
			// Level 20 gives 60, and level 34 gives 102, which is capped to 100. From 34 on, the
			// reward is always 100.
			int rv = 3 * level;
			if (rv < 100) {
				return rv;
			}
			else {
				return 100;
			}
		}
		
	}
	
	/**
	 * No lower bound; hitsLeft can go negative.
	 */
	public void decrementHits() {
		hitsLeft--;
	}

	public void decrementOpponents() {
		opponentsLeft--;
	}

	public void addScore(int amt) {
		score += amt;
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * Keeps the display string and the count in step; addScore updates only the count.
	 */
	public void setScore(int score){
		this.displayScore = score + "";
		this.score = score;
	}

	public int getRoundCount() {
		return level;
	}
	
	public int getHitsLeft() {
		return hitsLeft;
	}
	
	public int getOpponentsLeft() {
		return opponentsLeft;
	}

	public int getScore() {
		return score;
	}

	public void nextLevel(){
		level++;
	}

	public void resetHits() {
		hitsLeft = startingHits;
	}

	/**
	 * True once the level is won (setWon(true)); the level-complete coins then apply.
	 */
	public boolean hasBonus() {
		return won;
	}

	public int getBonusPoints() {
		return getCoinReward(level);
	}

}
