package com.mivivia.snowballfighters.components.menu;

class MenuActionB implements ClickAction {
    final MainMenuView menu;

    MenuActionB(MainMenuView view) {
        menu = view;
    }

    @Override
    public void onClick() {
        // Leaves gameState unchanged.
        menu.activity.showQuests();
    }
}
