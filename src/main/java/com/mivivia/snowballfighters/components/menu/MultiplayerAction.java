/*
 * Sets the activity's game state to 3 when tapped, with no sound and no other side effect.
 */
package com.mivivia.snowballfighters.components.menu;

class MultiplayerAction implements ClickAction {
    final MainMenuView menu;

    MultiplayerAction(MainMenuView view) {
        menu = view;
    }

    /**
     * BackAction returns from state 3 to state 1.
     */
    @Override
    public void onClick() {
        menu.activity.gameState = 3;
    }
}
