/*
 * Click handler for an in-game extra button that starts ice-wall placement between rounds, unless
 * the controller's mode forbids it.
 */
package com.mivivia.snowballfighters.components.menu;

import android.view.View;
import android.widget.Toast;

import com.mivivia.snowballfighters.components.game.GameController;

class ExtraUseClickListener implements View.OnClickListener {
	final ExtraOverlay overlay;
	
	ExtraUseClickListener( ExtraOverlay overlay )
	{
		this.overlay = overlay;
	}
	
	@Override
	public void onClick( View v )
	{
		GameController controller = overlay.activity.playerField.multiplayer;
		if( controller.roundRunning )
		{
			return;
		}
		
		// Mode 2 is refused with a toast and no sound; the click sound plays only when placement
		// actually starts.
		if( controller.mode == 2 ) {
			Toast.makeText( overlay.activity, "This extra cannot be used in this level", Toast.LENGTH_SHORT).show();
			return;
		}
		
		overlay.activity.playSound( 0 );
		
		overlay.activity.playerField.multiplayer.startIceWallPlacement();
	}
}
