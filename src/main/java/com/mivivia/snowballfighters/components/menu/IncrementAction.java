package com.mivivia.snowballfighters.components.menu;

class IncrementAction implements ClickAction {
	final ExtrasMenu owner;
	
	IncrementAction( ExtrasMenu owner )
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		// Keeps the page within 3. Moving forward sets prevButton pressed, and reaching page 3
		// clears nextButton.
		if( owner.selectedIndex < 3 ) {
			owner.selectedIndex ++;
			owner.prevButton.pressed = true;
		}
		if( owner.selectedIndex == 3 )
			owner.nextButton.pressed = false;
		
		owner.setPage(owner.selectedIndex);
	}
}
