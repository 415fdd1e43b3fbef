package app.snowball.game.core;

import com.android.vending.billing.BillingStore;
import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

/**
 * The game's in-app purchases. Each product is bought from the store and, once the store reports
 * it paid, granted: "remove_ads" turns the ads off for good, "coins_400" and "coins_1000" add
 * their coins and are used up so they can be bought again. A granted purchase shows the success
 * dialog; an unpaid one grants nothing.
 */
public class ActivityHelper {
	public static final String REMOVE_ADS = "remove_ads";
	public static final String COINS_400 = "coins_400";
	public static final String COINS_1000 = "coins_1000";

	FullscreenActivity activity;
	BillingStore store;

	public ActivityHelper(FullscreenActivity activity) {
		this.activity = activity;
	}

	/**
	 * Connects to the store; called once from onCreate, after the views exist.
	 */
	public void start() {
		store = new BillingStore();
	}

	public void purchase(String product) {
		if (!store.buy(product))
			return;
		if (product.equals(REMOVE_ADS)) {
			activity.gameData.adFree = true;
			activity.gameData.savePreferences();
			activity.hideContainerBanner();
			activity.hideTopBanner();
			activity.hideAdBanner();
			activity.showPurchaseDialog(activity.getString(R.string.remove_ads));
		} else if (product.equals(COINS_400) || product.equals(COINS_1000)) {
			store.consume(product);
			activity.gameData.addCoins(product.equals(COINS_400) ? 400 : 1000);
			activity.showPurchaseDialog(activity.getString(product.equals(COINS_400) ? R.string.extrapurchase400 : R.string.extrapurchase1000));
		}
	}
}
