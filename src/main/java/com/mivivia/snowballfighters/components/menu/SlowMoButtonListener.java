/*
 * Click handler for the slow-motion extra button. While no multiplayer round is running, it plays
 * sound 0 and checks the game data for extra 8. If that extra is unused, it triggers multiplayer
 * slow motion and swaps the icon to its inactive image; otherwise it shows a "Slow-mo" toast.
 */
package com.mivivia.snowballfighters.components.menu;

import android.view.View;
import android.widget.ImageView;

import com.mivivia.snowballfighters.R;

class SlowMoButtonListener implements View.OnClickListener {

	final ExtraOverlay overlay;
	final ImageView icon;
	
	SlowMoButtonListener(ExtraOverlay overlay, ImageView icon) {
		this.overlay = overlay;
		this.icon = icon;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks made during a running round are ignored completely, with no sound and no toast.
		if(!overlay.activity.playerField.multiplayer.roundRunning) {
			overlay.activity.playSound(0);
			if(this.overlay.activity.gameData.isExtraUnused(8)) {
				overlay.activity.playerField.multiplayer.useSlowMotion();
				this.icon.setImageResource(R.drawable.extra_slowmoinactive);
			}
			else {
				this.overlay.showToast("Slow-mo");
			}
		}
	}
}
