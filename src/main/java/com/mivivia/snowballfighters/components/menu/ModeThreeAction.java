package com.mivivia.snowballfighters.components.menu;

class ModeThreeAction implements ClickAction {
    final MainMenuView menu;

    ModeThreeAction(MainMenuView view) {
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
