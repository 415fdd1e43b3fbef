package com.mivivia.snowballfighters.components.menu;

/**
 * Passes the slot index and the device name shown on the button to the NSD controller on click.
 */
class OptionClickAction implements ClickAction {
	final DeviceButton owner;
	final String option;
	
	OptionClickAction( DeviceButton owner, String option )
	{
		this.owner = owner;
		this.option = option;
	}
	
	@Override
	public void onClick()
	{
		owner.activity.multiplayer.nsdController.connectToFoundDevice(owner.deviceIndex, owner.label);
	}
}
