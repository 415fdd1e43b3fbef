// Stand-in for the in-app billing store (the app store's purchase service), which can't be had
// here. It always answers unpaid: a product counts as paid only after a test's own call to
// markPaid, and nothing in the game or the build ever makes that call.
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public class BillingStore {
	private static final Set<String> paidProducts = new HashSet<String>();

	/** For tests only: the store reports the product as paid until it is consumed. */
	public static synchronized void markPaid(String productId) {
		paidProducts.add(productId);
	}

	/** Asks the store to sell the product; true only when the store reports it paid. */
	public synchronized boolean buy(String productId) {
		return paidProducts.contains(productId);
	}

	/** Uses up a paid consumable product, so that it must be paid again. */
	public synchronized void consume(String productId) {
		paidProducts.remove(productId);
	}
}
