// Stand-in for Play Billing's SkuDetails, not the real library.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
	private final JSONObject json;

	// No catalogue here: one price for all, the ID as title.
	SkuDetails(String sku, String type) {
		json = BillingClient.put(new JSONObject(), "productId", sku, "type", type, "price", "$0.99", "title", sku);
	}

	public String getSku() { return json.optString("productId"); }

	@Override
	public String toString() { return "SkuDetails: " + json; }
}
