/*
 * Click handler that always expands its ExtraOverlay, whatever the overlay's current state, and
 * plays no sound.
 */
package com.mivivia.snowballfighters.components.menu;

import android.view.View;

class ExtraOverlayShowListener implements View.OnClickListener {
	final ExtraOverlay overlay;
	
	ExtraOverlayShowListener( ExtraOverlay overlay )
	{
		this.overlay = overlay;
	}
	
	@Override
	public void onClick( View v )
	{
		overlay.expand();
	}
}
