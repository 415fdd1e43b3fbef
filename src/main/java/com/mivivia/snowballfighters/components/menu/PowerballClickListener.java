/*
 * Click handler for the powerball icon in the extra overlay that fires a powerball between rounds.
 */
package com.mivivia.snowballfighters.components.menu;

import android.view.View;
import android.widget.ImageView;

import com.mivivia.snowballfighters.R;

class PowerballClickListener implements View.OnClickListener {
	final ExtraOverlay overlay;
	final ImageView imageView;
	
	PowerballClickListener( ExtraOverlay overlay, ImageView imageView )
	{
		this.overlay = overlay;
		this.imageView = imageView;
	}
	
	@Override
	public void onClick( View v )
	{
		// Clicks during a running round are ignored before any sound plays, so the extra cannot be
		// fired mid-round.
		if( overlay.activity.playerField.multiplayer.roundRunning ) {
			return;
		}
		
		overlay.activity.playSound( 0 );
		
		// Extra 2 triggers usePowerball and swaps in the disabled icon. Otherwise only a
		// "Powerball" toast appears.
		if( overlay.activity.gameData.hasExtra( 2 ) ) {
			overlay.activity.playerField.multiplayer.usePowerball();
			imageView.setImageResource(R.drawable.extra_powerballdisabled);
		} else
			overlay.showToast("Powerball");
	}
}
