package app.snowball.data;

/**
 * A player's slot with id, score, team and name. Player slots are saved and
 * loaded through GameDatabase.
 *
 */
public class PlayerSlot {
	public String name;
	public int score;
	public int team;
	/**
	 * Used as the key in GameData.playerSlots.
	 */
	public int id;
}
