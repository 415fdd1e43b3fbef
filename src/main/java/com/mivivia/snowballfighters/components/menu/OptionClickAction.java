package com.mivivia.snowballfighters.components.menu;

/**
 * Passes the level's star count and the button's name to signInButton on click.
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
		owner.activity.multiplayer.signInButton.setState(owner.stars, option);
	}
}
