/*
 * Click handler for the freeze extra button. While no multiplayer round is running, it plays sound
 * 0 and checks the game data for extra 10. If that extra is unused, it triggers the multiplayer
 * freeze and swaps the icon to its inactive image; otherwise it shows a "Freeze" toast.
 */
package com.mivivia.snowballfighters.components.menu;

import android.view.View;
import android.widget.ImageView;

import com.mivivia.snowballfighters.R;

class FreezeButtonListener implements View.OnClickListener {

	final ExtraOverlay overlay;
	final ImageView icon;
	
	FreezeButtonListener(ExtraOverlay overlay, ImageView icon) {
		this.overlay = overlay;
		this.icon = icon;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks made during a running round are ignored completely, with no sound and no toast.
		if(!overlay.activity.playerField.multiplayer.roundRunning) {
			overlay.activity.playSound(0);
			if(this.overlay.activity.gameData.isExtraUnused(10)) {
				overlay.activity.playerField.multiplayer.useFreeze();
				this.icon.setImageResource(R.drawable.extra_freezeinactive);
			}
			else {
				this.overlay.showToast("Freeze");
			}
		}
	}
}
