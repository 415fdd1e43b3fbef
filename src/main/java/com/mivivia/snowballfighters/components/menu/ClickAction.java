/*
 * Callback that a menu button runs when it is clicked.
 */
package com.mivivia.snowballfighters.components.menu;

public interface ClickAction {
	public void onClick();
}
