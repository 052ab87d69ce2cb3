// Stand-in for Play Billing's PurchaseHistoryRecord, not the real library.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

public class PurchaseHistoryRecord {
	final JSONObject json;

	PurchaseHistoryRecord(JSONObject json) { this.json = json; }
	/**
	 * Reads productId only; the library also reads productIds.
	 */
	public List<String> getSkus() { return Collections.singletonList(json.optString("productId")); }
	public String getOriginalJson() { return json.toString(); }

	// No signing service here: a plain signature.
	public String getSignature() { return "stand-in-signature"; }
}
