/*
 * Robolectric tests of BillingManager against the billing client class in stubs, which keeps
 * purchases in preferences and posts its answers to the main looper. setUp inits with two product
 * ids joined by '@', and each test reads the Unity messages after idle(). The client's static pay
 * switch starts off, so purchases fail as canceled until a test turns it on. tearDown turns it off
 * again so one test's setting does not reach the next.
 */
package com.elritix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
	private final BillingManager billing = BillingManager.getInstance();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		billing.init(activity, "gem_100@gem_500");
		idle();
	}

	@After
	public void tearDown() {
		BillingClient.setStorePaysForTest(false);
	}

	/** The messages Unity got, once the main looper has run. */
	private List<String> idle() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<>(UnityPlayer.messages);
		UnityPlayer.messages.clear();
		return messages;
	}

	@Test
	public void initSendsOnePricePerProduct() {
		// A repeated init again sends success, then one price per id in list order.
		billing.init(activity, "gem_100@gem_500");
		List<String> messages = idle();
		assertEquals(3, messages.size());
		assertEquals("AndroidManager.OnBillingInitSuccess: BillingManager Init Success", messages.get(0));
		assertTrue(messages.get(1).startsWith("AndroidManager.OnBillingGetItemPrice: ") && messages.get(1).contains("\"productId\":\"gem_100\""));
		assertTrue(messages.get(2).startsWith("AndroidManager.OnBillingGetItemPrice: ") && messages.get(2).contains("\"productId\":\"gem_500\""));
	}

	@Test
	public void purchaseUnpaidPaidOwnedUnknownAndNoList() {
		billing.requestPurchase("gem_100");
		// With paying off, the client answers USER_CANCELED, and the manager reports the failure
		// with empty text.
		assertEquals(List.of("AndroidManager.OnBillingPurchaseFail: "), idle());
		billing.requestPurchase("gem_999");
		// gem_999 was never queried in init, so it has no details, and the client answers
		// ITEM_UNAVAILABLE, code 4.
		assertEquals(List.of("AndroidManager.OnBillingPurchaseFail: 4"), idle());

		BillingClient.setStorePaysForTest(true);
		billing.requestPurchase("gem_100");
		assertEquals(List.of("AndroidManager.OnBillingPurchaseSuccess: gem_100"), idle());
		billing.requestPurchase("gem_100");
		// Buying an owned item again is reported as a restore, not as a failure.
		assertEquals(List.of("AndroidManager.OnBillingRestoreSuccess: gem_100"), idle());

		billing.init(activity, "");
		idle();
		billing.requestPurchase("gem_100");
		// After init with no ids, gem_100 has no details either, yet this failure carries empty
		// text, not 4.
		assertEquals(List.of("AndroidManager.OnBillingPurchaseFail: "), idle());
	}

	@Test
	public void restoreSendsOwnedPurchases() {
		billing.restorePurchase();
		// Nothing owned gives an empty JSON array.
		assertEquals(List.of("AndroidManager.OnBillingRestoreSuccess: []"), idle());

		BillingClient.setStorePaysForTest(true);
		billing.requestPurchase("gem_500");
		idle();
		billing.restorePurchase();
		String restored = idle().get(0);
		// The owned record ends up acknowledged, so the manager acknowledged the purchase after it
		// succeeded.
		assertTrue(restored.contains("\"productId\":\"gem_500\"") && restored.contains("\"acknowledged\":true"));
	}

	@Test
	public void historyRecordsAreLogged() {
		BillingClient.setStorePaysForTest(true);
		billing.requestPurchase("gem_500");
		idle();
		billing.checkPurchaseItemState();
		idle();
		// The history check logs one line per history record's product id.
		assertTrue(ShadowLog.getLogsForTag("BillingManager").stream().anyMatch(log -> log.msg.equals(">>> History SKU : gem_500")));
	}
}
