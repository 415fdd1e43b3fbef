/*
 * Checks that coins and ad removal are granted only after the billing store reports the product as
 * paid. Each test drives a top-bar list button through choose, which taps the button, clicks one
 * entry of the latest AlertDialog and lets posted work run. message then reads the text of the
 * confirmation dialog that a grant shows.
 */
package com.mivivia.snowballfighters.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.vending.billing.BillingStore;
import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Buying coins and removing ads through the game's purchase helper and the unpaid store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BuyCoinsTest {

	/**
	 * Stops the draw loops and consumes both products, so that neither stays marked paid for the
	 * next test.
	 */
	@After
	public void forgetPayments() {
		Menu.close();
		new BillingStore().consume("coins_1000");
		new BillingStore().consume("remove_ads");
	}

	/** Taps a list button on the top bar and picks an entry of the list it opens. */
	static AlertDialog choose(FullscreenActivity game, String button, int entry) {
		// The tap opens the list, so the latest AlertDialog is that list, and clicking an item
		// there acts like a player's choice.
		Menu.tap(game, button);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(list).clickOnItem(entry);
		Menu.settle();
		return list;
	}

	static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialogmessage)).getText().toString();
	}

	@Test
	public void coinsAreGrantedOnlyForAProductTheStoreReportsPaid() {
		FullscreenActivity game = ShopTest.toShop(100);
		// With nothing paid, the list stays the latest dialog after each of the three entries, so
		// no confirmation opened and the coins stay at 100.
		for (int entry = 0; entry < 3; entry++) {
			AlertDialog list = choose(game, "buyCoinsButton", entry);
			assertSame(list, ShadowDialog.getLatestDialog());
		}
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.extrapurchase400), list.getListView().getAdapter().getItem(0));
		assertEquals(game.getString(R.string.extrawatchvideo), list.getListView().getAdapter().getItem(2));
		assertEquals(100, game.gameData.coins);

		// Once coins_1000 is marked paid, entry 1 grants 1000 coins: 100 + 1000 = 1100, both in
		// memory and in saved settings.
		BillingStore.markPaid("coins_1000");
		choose(game, "buyCoinsButton", 1);
		assertEquals(1100, game.gameData.coins);
		assertEquals(1100, game.settings.loadCoins());
		assertTrue(message(ShadowDialog.getLatestDialog()).endsWith(game.getString(R.string.extrapurchase1000)));
		// After the confirmation is closed, choosing the same entry again still leaves 1100, so
		// one payment grants its coins only once.
		Menu.press(R.id.dialogbuttonyes);
		choose(game, "buyCoinsButton", 1);
		assertEquals(1100, game.gameData.coins);
	}

	@Test
	public void removeAdsInTheMoreListIsGrantedOnlyWhenPaid() {
		FullscreenActivity game = Menu.launch();
		AlertDialog list = choose(game, "moreToggle", 0);
		assertSame(list, ShadowDialog.getLatestDialog());
		assertFalse(game.gameData.adFree);

		// Entry 0 of the more list sets adFree only after remove_ads is marked paid, both on
		// gameData and in the default shared preferences under adfree.
		BillingStore.markPaid("remove_ads");
		choose(game, "moreToggle", 0);
		assertTrue(game.gameData.adFree);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("adfree", false));
		assertTrue(message(ShadowDialog.getLatestDialog()).endsWith(game.getString(R.string.remove_ads)));
	}
}
