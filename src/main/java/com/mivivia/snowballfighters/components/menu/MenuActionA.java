package com.mivivia.snowballfighters.components.menu;

class MenuActionA implements ClickAction {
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
