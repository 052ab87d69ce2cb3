// Stand-in for Play Billing's Purchase, not the real library.
package com.android.billingclient.api;

import org.json.JSONObject;

// getSkus, getOriginalJson and getSignature come from PurchaseHistoryRecord.
public class Purchase extends PurchaseHistoryRecord {
	/**
	 * Only PURCHASED; the library also has PENDING, UNSPECIFIED_STATE.
	 */
	public interface PurchaseState { int PURCHASED = 1; }
	Purchase(JSONObject json) { super(json); }
	public int getPurchaseState() { return json.optInt("purchaseState"); }
	public String getPurchaseToken() { return json.optString("purchaseToken"); }

	@Override
	public String toString() { return "Purchase: " + json; }
}
