// Stand-in for Play Billing's PurchaseHistoryResponseListener, not the real library.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
	void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list);
}
