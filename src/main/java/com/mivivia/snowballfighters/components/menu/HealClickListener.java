package com.mivivia.snowballfighters.components.menu;

import android.view.View;
import android.widget.ImageView;

import com.mivivia.snowballfighters.R;

class HealClickListener implements View.OnClickListener {
	final ExtraOverlay overlay;
	final ImageView imageView;
	
	HealClickListener( ExtraOverlay overlay, ImageView imageView )
	{
		this.overlay = overlay;
		this.imageView = imageView;
	}
	
	@Override
	public void onClick( View v )
	{
		// Ignored during a running round, with no sound.
		if( overlay.activity.playerField.multiplayer.roundRunning ) {
			return;
		}
		
		overlay.activity.playSound( 0 );
		
		// Extra 11, unused this round, restores the lives and greys the icon. Otherwise only a
		// "Heal" toast appears.
		if( overlay.activity.gameData.isExtraUnused( 11 ) )
		{
			overlay.activity.playerField.multiplayer.useHeal();
			imageView.setImageResource(R.drawable.extra_heal_disabled);
		} else
			overlay.showToast("Heal");
	}
}
