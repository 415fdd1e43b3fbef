/*
 * Menu click action that opens the select-opponents screen through the activity, without playing
 * the click sound.
 */
package com.mivivia.snowballfighters.components.menu;

class InviteAction implements ClickAction {
    final MainMenuView menu;

    InviteAction(MainMenuView view) {
        menu = view;
    }

    @Override
    public void onClick() {
        // Leaves gameState unchanged.
        menu.activity.showSelectOpponents();
    }
}
