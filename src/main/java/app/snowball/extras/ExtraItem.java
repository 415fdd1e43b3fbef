package app.snowball.extras;

import android.graphics.Bitmap;

/**
 * An extra the player owns (ids 0 to 12). GameData.useExtra calls use(), which spends it for
 * this round and puts its effect in force; isInEffect() then reads true until reset() at the next
 * round.
 */
public class ExtraItem {
	public int id;
	public String name;
	public Bitmap icon;
	public boolean used = false;
	boolean inEffect = false;
	boolean owned = false;
	// blink phase of the HUD icon
	public boolean visible = true;
	public long lastToggleTime = 0;

	public void initialize() {
		used = false;
		inEffect = false;
		visible = true;
		lastToggleTime = 0;
	}

	public void activate() {
		owned = true;
	}

	public boolean isInEffect() {
		return inEffect;
	}

	public void use() {
		used = true;
		inEffect = true;
	}

	public void reset() {
		used = false;
		inEffect = false;
		visible = true;
	}

	// shown in the HUD row once owned
	public boolean isEnabled() {
		return owned;
	}

	// blinks while its effect is in force
	public boolean isBlinking() {
		return inEffect;
	}
}
