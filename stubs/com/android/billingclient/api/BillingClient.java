// Stand-in for Play Billing's BillingClient, not the real library.
package com.android.billingclient.api;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;

import android.app.Activity;
import android.content.*;
import android.os.*;
import java.util.*;
import org.json.*;

// Keeps purchases in SharedPreferences; posts all answers to the main looper.
public class BillingClient {
	public interface BillingResponseCode { int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8; }

	public interface SkuType { String INAPP = "inapp"; }

	private static final String OWNED = "owned", HISTORY = "history", TOKEN = "purchaseToken";
	private static final BillingResult SUCCESS = new BillingResult(OK, "");
	private static boolean storePays;
	private SharedPreferences prefs;
	private PurchasesUpdatedListener listener;

	// Tests only: true makes the next billing flows pay (default: unpaid, USER_CANCELED).
	public static void setStorePaysForTest(boolean pays) { storePays = pays; }

	public static Builder newBuilder(Context context) { return new Builder(context); }

	public static class Builder {
		private final BillingClient c = new BillingClient();

		Builder(Context context) { c.prefs = context.getSharedPreferences("billing", Context.MODE_PRIVATE); }

		public Builder setListener(PurchasesUpdatedListener listener) { c.listener = listener; return this; }

		/**
		 * Does nothing, and build() never requires it, whereas Play Billing's build() throws when
		 * pending purchases were not enabled.
		 */
		public Builder enablePendingPurchases() { return this; }

		public BillingClient build() { return c; }
	}

	/**
	 * Always answers OK without connecting to any store service, unlike Play Billing, whose setup
	 * can fail or disconnect.
	 */
	public void startConnection(BillingClientStateListener l) { post(() -> l.onBillingSetupFinished(SUCCESS)); }

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
		List<SkuDetails> list = new ArrayList<>();
		// Details are made up for any non-empty id, whereas Play Billing returns only products
		// that are configured for the app.
		for (String sku : params.skus) if (!sku.isEmpty()) list.add(new SkuDetails(sku, params.type));
		post(() -> l.onSkuDetailsResponse(SUCCESS, list));
	}

	// Settled at launch (pay flag as it is then); only the answer is posted.
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		SkuDetails sku = params.skuDetails;
		if (sku == null) answer(ITEM_UNAVAILABLE, "Item unavailable", null);
		else if (!storePays) answer(USER_CANCELED, "User canceled", null);
		else if (find(load(OWNED), "productId", sku.getSku()) != null) answer(ITEM_ALREADY_OWNED, "Item already owned", null);
		else {
			JSONObject p = put(new JSONObject(), "productId", sku.getSku(), TOKEN, UUID.randomUUID().toString(),
					"purchaseState", Purchase.PurchaseState.PURCHASED, "acknowledged", false);
			store(OWNED, load(OWNED).put(p));
			store(HISTORY, load(HISTORY).put(p));
			answer(OK, "", Collections.singletonList(new Purchase(p)));
		}
		return SUCCESS;
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
		JSONArray owned = load(OWNED);
		JSONObject p = find(owned, TOKEN, params.purchaseToken);
		if (p != null) {
			put(p, "acknowledged", true);
			store(OWNED, owned);
		}
		BillingResult r = p == null ? new BillingResult(ITEM_NOT_OWNED, "Item not owned") : SUCCESS;
		post(() -> l.onAcknowledgePurchaseResponse(r));
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
		List<Purchase> list = new ArrayList<>();
		JSONArray a = load(OWNED);
		for (int i = 0; i < a.length(); i++) list.add(new Purchase(a.optJSONObject(i)));
		post(() -> l.onQueryPurchasesResponse(SUCCESS, list));
	}

	// skuType is ignored: only in-app products exist here.
	public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
		List<PurchaseHistoryRecord> list = new ArrayList<>();
		JSONArray a = load(HISTORY);
		for (int i = 0; i < a.length(); i++) list.add(new PurchaseHistoryRecord(a.optJSONObject(i)));
		post(() -> l.onPurchaseHistoryResponse(SUCCESS, list));
	}

	private void answer(int code, String message, List<Purchase> purchases) {
		post(() -> listener.onPurchasesUpdated(new BillingResult(code, message), purchases));
	}

	private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

	private static JSONObject find(JSONArray a, String field, String value) {
		for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString(field).equals(value)) return a.optJSONObject(i);
		return null;
	}

	private JSONArray load(String key) {
		try { return new JSONArray(prefs.getString(key, "[]")); } catch (JSONException e) { throw new IllegalStateException(e); }
	}

	private void store(String key, JSONArray a) { prefs.edit().putString(key, a.toString()).apply(); }

	static JSONObject put(JSONObject o, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}
}
