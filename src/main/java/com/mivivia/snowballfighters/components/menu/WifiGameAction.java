/*
 * When tapped, sets game state 4, then asks the activity's multiplayer object to start hosting.
 */
package com.mivivia.snowballfighters.components.menu;

class WifiGameAction implements ClickAction {
    final MainMenuView menu;

    WifiGameAction(MainMenuView view) {
        menu = view;
    }

    /**
     * BackAction maps state 4 back to state 3.
     */
    @Override
    public void onClick() {
        menu.activity.gameState = 4;
        menu.activity.multiplayer.startHosting();
    }
}
