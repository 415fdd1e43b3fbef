package app.snowball.data;

/**
 * A player's slot with id, life points, color and name. Player slots are saved and
 * loaded through GameDatabase.
 *
 */
public class PlayerSlot {
	public String name;
	public int lifePoints;
	public int color;
	/**
	 * Used as the key in GameData.playerSlots.
	 */
	public int id;
}
