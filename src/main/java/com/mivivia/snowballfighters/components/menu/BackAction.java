/*
 * Moves the activity's gameState back on a back click: states 1, 5 and 6 go to 0, states 2 and 3
 * go to 1, and state 4 stops network service discovery.
 */
package com.mivivia.snowballfighters.components.menu;

class BackAction implements ClickAction {
    final MainMenuView menu;

    BackAction(MainMenuView view) {
        menu = view;
    }

    @Override
    public void onClick() {

        // Other states, 0 included, stay unchanged.
        switch (menu.activity.gameState) {
            case 1:
            case 5:
            case 6:
                menu.activity.gameState = 0;
                break;
            case 2:
            case 3:
                menu.activity.gameState = 1;
                break;
            case 4:
                // Leaving the Wi-Fi screen stops advertising and discovery; stopNsd sets state 3.
                menu.activity.multiplayer.nsdController.stopNsd();
                break;
        }
    }
}
