/*
 * Bridges the Play Billing library to the Unity object "AndroidManager", and reports every outcome
 * as a UnitySendMessage call. init builds the client and connects. Once setup succeeds, it queries
 * in-app product details for an "@"-separated id string and caches them for requestPurchase.
 * requestPurchase records the requested id and launches the purchase flow. The result arrives in
 * onPurchasesUpdated, which acknowledges each purchased item, and the acknowledge listener then
 * reports success with that id. All other methods use the client created in init, so init must run
 * first.
 */
package com.elritix.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

	private static final String TAG = "BillingManager";
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static BillingManager sharedInstance;
	private BillingClient billingClient;
	private Context context;
	/**
	 * Null until a product query succeeds; requestPurchase fails at once while it is null or
	 * empty.
	 */
	private List<SkuDetails> skuDetailsLists;
	/**
	 * Id passed to the latest requestPurchase; every success, restore and already-owned message
	 * sends this value rather than an id read from the purchase.
	 */
	private String tempId = "";
	private String productID = "";
	/**
	 * Token of the last purchased item handled; the acknowledge listener only logs it.
	 */
	private String purchaseToken = "";
	private ConsumeResponseListener consumeResponseListener; 				//소모성 아이템 처리 listener
	private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener; //Non-소모성 아이템 처리 listener

	public static BillingManager getInstance() {
		if(sharedInstance == null) {
			sharedInstance = new BillingManager();
		}

		return sharedInstance;
	}

	/**
	 * Resets the stored ids and builds a client bound to the application context, with this object
	 * as the purchase listener; enablePendingPurchases is required by the library before build.
	 */
	public void init(Context context, String productId) {
		productID = "";
		purchaseToken = "";
		// The caller's context is stored as given because requestPurchase casts it to Activity to
		// show the purchase screen.
		this.context = context;
		Log.d(TAG, ">>> BillingManager Init , Product ID : " + productId);
		billingClient = BillingClient.newBuilder(context.getApplicationContext())
				.setListener(this)
				.enablePendingPurchases()
				.build();


		// The connection is asynchronous, so the product query and OnBillingInitSuccess happen
		// only after setup finishes, never within init itself.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Log.d(TAG, ">>> BillingManager Init Success");

					// For example, "gem_10@gem_50" becomes ["gem_10", "gem_50"], and both ids are
					// queried in one request.
					String[] strarray = productId.split("@");
					getProductList(strarray);

					UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingInitSuccess", "BillingManager Init Success");
				}
				else {
					Log.d(TAG, ">>> BillingManager Init Failed : " + billingResult.getResponseCode());
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// A disconnect is only logged; nothing here reconnects.
				Log.d(TAG, ">>> Disconnected From Google Pay Server");
			}
		});

		/* 소모성 아이템 처리 Listener (구매된 아이템 처리해 주어야됨) */
		consumeResponseListener = (billingResult, s) -> {
			// On success it sends tempId, not the consumed token s; on failure it sends the
			// numeric response code as text.
			if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				Log.d(TAG, "Consume Success : " + s);
				UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingPurchaseSuccess", tempId);
			}
			else {
				Log.d(TAG, "Consume Failed - Error : " + billingResult.getResponseCode() + ", Product : " + s);
				UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingPurchaseFail", Integer.toString(billingResult.getResponseCode()));
			}
		};

		/* Non-소모성 아이템 처리 Listener (구매된 아이템 처리해 주어야됨) */
		acknowledgePurchaseResponseListener = billingResult -> {
			// Same reporting as the consume listener; handlePurchase passes this listener, so
			// every completed purchase ends here.
			if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				Log.d(TAG, "Acknowledge Success : " + purchaseToken);
				UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingPurchaseSuccess", tempId);
			}
			else {
				Log.d(TAG, "Acknowledge Failed - Error : " + billingResult.getResponseCode() + ", Product : " + purchaseToken);
				UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingPurchaseFail", Integer.toString(billingResult.getResponseCode()));
			}
		};
	}

	/* 구매 처리 */
	public void requestPurchase(String productID) {
		// Set before the lookup, so that cancel, already-owned and success callbacks all refer to
		// this id.
		tempId = productID;
		Log.d(TAG, ">>> requestPurchase , Product ID : " + productID);

		SkuDetails flowSkuDetails = null;

		if(skuDetailsLists != null && skuDetailsLists.size() >= 1) {
			for(int i=0; i < skuDetailsLists.size(); i++) {
				// Matches on the exact SKU string; the first match ends the search.
				if(skuDetailsLists.get(i).getSku().equals(productID)) {
					flowSkuDetails = skuDetailsLists.get(i);
					break;
				}
			}

			BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
					.setSkuDetails(flowSkuDetails)
					.build();

			Log.d(TAG, ">>> launchBillingFlow Start");
			// The purchase result does not come back here; the library delivers it to
			// onPurchasesUpdated.
			billingClient.launchBillingFlow((Activity)context, billingFlowParams);
		}
		else {
			Log.d(TAG, ">>> requestPurchase ,SkuDetailList Size Null");
			// An empty payload marks the "no product details" case, the same payload a user cancel
			// sends.
			UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingPurchaseFail", "");
		}
	}

	/* 등록된 아이템 정보 가져오기 */
	public void getProductList(String[] productIDs) {
		Log.d(TAG, ">>> getProductList , productIDs : " + productIDs);
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		// Every id is queried as an in-app product type.
		params.setSkusList(Arrays.asList(productIDs)).setType(BillingClient.SkuType.INAPP);
		billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
			Log.d(TAG, ">>> SkuDetailsAsync Start.. Result : " + billingResult);

			if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				if(skuDetailsList == null) {
					Log.d(TAG, ">>> There is No Product information");
				}
				else {
					Log.d(TAG, ">>>getProductList " + skuDetailsList);
					// Replaces the whole cache with the latest result.
					skuDetailsLists = skuDetailsList;

					for(int i=0; i < skuDetailsLists.size(); i++) {
						// One message per product, carrying that SkuDetails' string form.
						UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingGetItemPrice", skuDetailsLists.get(i).toString());
					}
				}
			}
			else {
				Log.d(TAG, ">>> Get Product List Failed : " + billingResult.getResponseCode());
			}
		});
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
		Log.d(TAG, "top android  33  " + tempId);

		// An OK code with a null list matches none of the branches below except the last, so it
		// reports a failure with payload "0".
		if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

			// Each purchase is handled on its own, so a batch of two yields two acknowledge
			// callbacks, both reporting the same tempId.
			for(Purchase purchase : list) {
				Log.d(TAG, "Purchase Success : " + list);
				handlePurchase(purchase);
			}
		}
		else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			Log.d(TAG, "User Canceled");
			UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingPurchaseFail", "");
		}
		else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			Log.d(TAG, "top android  00  " + billingResult.toString());
			Log.d(TAG, "top android  11  "  + billingResult.getDebugMessage());

			// An already-owned item counts as a restore, not a failure, and carries the id the
			// user last requested.
			UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingRestoreSuccess", tempId);
		}
		else {
			//처리 실패
			Log.d(TAG, "Purchase Failed : " + billingResult.getResponseCode());
			UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingPurchaseFail", Integer.toString(billingResult.getResponseCode()));
		}
	}

	private void handlePurchase(Purchase purchase) {
		// Only PURCHASED items are acknowledged; a pending purchase reports a failure whose
		// payload is its state number.
		if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			Log.d(TAG, ">>> Purchase PURCHASED");
			// Stored before the asynchronous acknowledge so that the listener can log it.
			purchaseToken = purchase.getPurchaseToken();
			AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
					.setPurchaseToken(purchase.getPurchaseToken())
					.build();

			billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
		}
		else {
			UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingPurchaseFail", Integer.toString(purchase.getPurchaseState()));
		}
	}

	/* 아이템 상태 체크 */
	public void checkPurchaseItemState() {
		// Purchase history is only logged; no message reaches Unity from this query.
		billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
			Log.d(TAG, ">>> Restore Response : " + billingResult.getResponseCode());
			if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
				if(list.size() < 1) {
					Log.d(TAG, ">>> Purchase Item is Nothing ! HistoryRecord Size is ZERO");
				}
				else {
					for(PurchaseHistoryRecord purchaseHistoryRecord : list) {
						// Logs just the first SKU of each history record.
						Log.d(TAG, ">>> History SKU : " + purchaseHistoryRecord.getSkus().get(0));
						Log.d(TAG, ">>> Origin JSON : " + purchaseHistoryRecord.getOriginalJson());
						Log.d(TAG, ">>> Signature : " + purchaseHistoryRecord.getSignature());
					}
				}
			}
			else {
				Log.d(TAG, ">>> Check Purchase Response Code : " + billingResult.getResponseCode());
			}
		});
	}

	public void restorePurchase(){
		Log.d(TAG, ">>> restorePurchase : ");
		// Queries the in-app purchases the user currently owns, not their history.
		billingClient.queryPurchasesAsync(
	        QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(),
	        new PurchasesResponseListener() {
				@Override
				public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
					if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
						// Both outcomes send the purchase list's string form, so Unity receives
						// the owned purchases' data on success.
						UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingRestoreSuccess", list.toString());
					}else{
						UnityPlayer.UnitySendMessage("AndroidManager", "OnBillingRestoreFail", list.toString());
					}
				}
			}
		);
	}
}
