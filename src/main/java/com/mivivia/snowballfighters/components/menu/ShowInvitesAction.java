/*
 * Opens the activity's invitation inbox through the menu view it was built with.
 */
package com.mivivia.snowballfighters.components.menu;

class ShowInvitesAction implements ClickAction {
    final MainMenuView menu;

    ShowInvitesAction(MainMenuView view) {
        menu = view;
    }

    @Override
    public void onClick() {
        // Leaves gameState unchanged.
        menu.activity.showInvitationInbox();
    }
}
