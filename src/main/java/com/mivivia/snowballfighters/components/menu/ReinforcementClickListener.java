/*
 * Handles a tap on the reinforcement extra icon between rounds: if extra 4 is unused it requests a
 * bonus spawn and swaps the icon, otherwise it shows a toast. Taps during a running round do
 * nothing.
 */
package com.mivivia.snowballfighters.components.menu;

import android.view.View;
import android.widget.ImageView;

import com.mivivia.snowballfighters.R;

class ReinforcementClickListener implements View.OnClickListener {
	final ExtraOverlay overlay;
	final ImageView imageView;
	
	ReinforcementClickListener(ExtraOverlay overlay, ImageView view) {
		this.overlay = overlay;
		this.imageView = view;
	}

	@Override
	public void onClick(View v) {
		if (!overlay.activity.playerField.multiplayer.roundRunning) {
			overlay.activity.playSound(0);
			if (overlay.activity.gameData.isExtraUnused(4)) {
				overlay.activity.playerField.multiplayer.requestBonusSpawn();
				// The disabled image shows the extra as spent.
				imageView.setImageResource(R.drawable.extra_reinforcedisabled);
			} else {
				overlay.showToast("Reinforcement");
			}
		}
	}
}
