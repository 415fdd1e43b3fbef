package com.mivivia.snowballfighters.components.menu;

class DecrementAction implements ClickAction {
	final ExtrasMenu owner;
	
	DecrementAction( ExtrasMenu owner )
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick()
	{
		// Mirror of IncrementAction. It stops at page 1, shows nextButton, and hides
		// prevButton on page 1.
		if( owner.selectedIndex > 1 ) {
			owner.selectedIndex --;
			owner.nextButton.visible = true;
		}
		if( owner.selectedIndex == 1 )
			owner.prevButton.visible = false;
		
		owner.setPage(owner.selectedIndex);
	}
}
