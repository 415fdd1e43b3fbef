package com.mivivia.snowballfighters.components.menu;

/**
 * Passes the slot index and the device name shown on the button to the NSD controller on click.
 */
class OptionClickAction implements ClickAction {
	final LevelButton owner;
	final String option;
	
	OptionClickAction( LevelButton owner, String option )
	{
		this.owner = owner;
		this.option = option;
	}
	
	@Override
	public void onClick()
	{
		owner.activity.multiplayer.nsdController.connectToFoundDevice(owner.stars, owner.label);
	}
}
