/*
 * Click handler that plays the click sound, then collapses the ExtraOverlay when its extras view
 * is visible and expands it otherwise.
 */
package com.mivivia.snowballfighters.components.menu;

import android.view.View;

import com.mivivia.snowballfighters.R;

class ExtraOverlayToggleListener implements View.OnClickListener {
	final ExtraOverlay overlay;

	ExtraOverlayToggleListener( ExtraOverlay overlay )
	{
		this.overlay = overlay;
	}
	
	@Override
	public void onClick( View v )
	{
		overlay.activity.playSound( 0 );
		
		if( overlay.layout.findViewById( R.id.extrasinoverlay ).getVisibility()==View.VISIBLE )
			overlay.collapse();
		else
			overlay.expand();
	}
}
