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
		// Keeps the page within 3. Moving forward shows prevButton, and reaching page 3
		// hides nextButton.
		if( owner.selectedIndex < 3 ) {
			owner.selectedIndex ++;
			owner.prevButton.visible = true;
		}
		if( owner.selectedIndex == 3 )
			owner.nextButton.visible = false;
		
		owner.setPage(owner.selectedIndex);
	}
}
