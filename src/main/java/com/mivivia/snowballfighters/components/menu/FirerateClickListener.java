/*
 * Handles a tap on the fire-rate extra icon between rounds: if extra 1 is unused it applies it and
 * swaps the icon, otherwise it shows a toast. Taps during a running round do nothing.
 */
package com.mivivia.snowballfighters.components.menu;

import android.view.View;
import android.widget.ImageView;

import com.mivivia.snowballfighters.R;

class FirerateClickListener implements View.OnClickListener {
	final ExtraOverlay overlay;
	final ImageView imageView;
	
	FirerateClickListener(ExtraOverlay overlay, ImageView view) {
		this.overlay = overlay;
		this.imageView = view;
	}

	@Override
	public void onClick(View v) {
		if (!overlay.activity.playerField.multiplayer.roundRunning) {
			overlay.activity.playSound(0);
			if (overlay.activity.gameData.isExtraUnused(1)) {
				overlay.activity.playerField.multiplayer.useFirerate();
				// The disabled image shows the extra as spent.
				imageView.setImageResource(R.drawable.extra_fireratedisabled);
			} else {
				overlay.showToast("Firerate");
			}
		}
	}
}
