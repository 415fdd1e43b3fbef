package com.mivivia.snowballfighters.components.menu;

import android.content.DialogInterface;

class MenuDialogItemClick implements DialogInterface.OnClickListener {
	final MainMenuView menu;

	MenuDialogItemClick(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Items map by position: 0 buys ad removal, 1 toggles the snow, 2 opens About and 3 opens
		// statistics. Any other index opens feedback.
		if (which == 0)
			menu.activity.activityHelper.purchase("remove_ads");
		else if (which == 1)
			menu.activity.toggleSnow();
		else if (which == 2)
			menu.activity.showAboutDialog();
		else if (which == 3)
			menu.activity.showStatisticsDialog();
		else
			menu.activity.showFeedbackDialog();
	}
}
