package com.mivivia.snowballfighters.components.menu;

class MenuActionA implements ClickHandler {
    final MainMenuView menu;

    MenuActionA(MainMenuView view) {
        menu = view;
    }

    @Override
    public void onClick() {
        // Leaves gameState unchanged.
        menu.activity.showAchievements();
    }
}
