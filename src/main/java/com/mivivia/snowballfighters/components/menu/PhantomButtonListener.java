/*
 * Click handler for the phantom extra button. While no multiplayer round is running, it plays
 * sound 0 and checks the game data for extra 9. If that extra is unused, it triggers the
 * multiplayer phantom and swaps the icon to its disabled image; otherwise it shows a "Phantom"
 * toast.
 */
package com.mivivia.snowballfighters.components.menu;

import android.view.View;
import android.widget.ImageView;

import com.mivivia.snowballfighters.R;

class PhantomButtonListener implements View.OnClickListener {

	final ExtraOverlay overlay;
	final ImageView icon;
	
	PhantomButtonListener(ExtraOverlay overlay, ImageView icon) {
		this.overlay = overlay;
		this.icon = icon;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks made during a running round are ignored completely, with no sound and no toast.
		if(!overlay.activity.playerField.multiplayer.roundRunning) {
			overlay.activity.playSound(0);
			if(this.overlay.activity.gameData.isExtraUnused(9)) {
				overlay.activity.playerField.multiplayer.usePhantom();
				this.icon.setImageResource(R.drawable.extra_phantomdisabled);
			}
			else {
				this.overlay.showToast("Phantom");
			}
			
		}
	}
}
