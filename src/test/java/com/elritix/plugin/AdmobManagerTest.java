/*
 * Robolectric tests of AdmobManager as the game calls it. Each test drives the singleton against a
 * fresh UnityPlayerActivity and checks the "Object.Method: text" strings queued in
 * UnityPlayer.messages, the test-device ids that MobileAds holds, the banner view added to the
 * window, and the log. Callbacks are posted to the main looper, so idle() has to run before
 * messages are read, and it empties the list so each assertion sees only what the last step sent.
 * The ANDROID_ID set in setUp is what the consent path turns into a test-device id.
 */
package com.elritix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobManagerTest {
	private static final String ANDROID_ID = "5a7d3c9e1b2f4a60";
	private final AdmobManager ads = AdmobManager.getInstance();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		// Drops whatever the activity's setup sent, so assertions see only this test's calls.
		UnityPlayer.messages.clear();
	}

	/** The messages Unity got, once the main looper has run. */
	private List<String> idle() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<>(UnityPlayer.messages);
		UnityPlayer.messages.clear();
		return messages;
	}

	private void offline() {
		// A null active network makes the device look offline to code that checks connectivity.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	@Test
	public void plainInitSetsGivenTestDevice() {
		// Plain init with a String makes that string the only test-device id, and an empty string
		// leaves none.
		ads.init(activity, "ABC");
		assertEquals(List.of("AndroidManager.OnInitAdmob: success"), idle());
		assertEquals(List.of("ABC"), MobileAds.getRequestConfiguration().getTestDeviceIds());

		ads.init(activity, "");
		assertEquals(List.of("AndroidManager.OnInitAdmob: success"), idle());
		assertTrue(MobileAds.getRequestConfiguration().getTestDeviceIds().isEmpty());
	}

	@Test
	public void consentFormOnceThenPrivacyOptions() throws Exception {
		ads.init(activity, true);
		// The consent variant shows the form first (a message with empty text) and reports success
		// only afterwards.
		assertEquals(List.of("AndroidManager.ShowConsentForm: ", "AndroidManager.OnInitAdmob: success"), idle());
		// The expected id is the MD5 of the ANDROID_ID as 32 upper-case hex digits. %032X restores
		// the leading zeros that BigInteger drops.
		String hashed = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(ANDROID_ID.getBytes())));
		assertEquals(List.of(hashed), MobileAds.getRequestConfiguration().getTestDeviceIds());

		// Once consent is gathered, a second init skips the form, and privacy options are then
		// reported as required.
		ads.init(activity, true);
		assertEquals(List.of("AndroidManager.OnInitAdmob: success"), idle());
		assertTrue(ads.isGdprSettingRequired());
		ads.gdprSetting();
		idle();
	}

	@Test
	public void consentNotRequiredStillInits() {
		// Seeds consent_status in the ump_stand_in preferences before init, so the consent step
		// finds nothing to ask.
		activity.getSharedPreferences("ump_stand_in", 0).edit().putInt("consent_status", 1).apply(); // NOT_REQUIRED
		ads.init(activity, true);
		assertEquals(List.of("AndroidManager.OnInitAdmob: success"), idle());
	}

	@Test
	public void consentFailuresStillInit() {
		// Offline from the start, the consent update fails, yet init still reports success.
		offline();
		ads.init(activity, true);
		assertEquals(List.of("AndroidManager.OnInitAdmob: success"), idle());

		// Calls setUp again to get a fresh activity that is back online and an empty message list.
		setUp();
		ads.init(activity, true);
		offline(); // the update answers, then the form fails to load
		assertEquals(List.of("AndroidManager.OnInitAdmob: success"), idle());
	}

	@Test
	public void bannerAtBottomShowsHidesAndReportsTaps() {
		ads.init(activity, "");
		idle();
		ads.addBanner("unit");
		// 50 is the banner height, sent once as the height and once with the success.
		assertEquals(List.of("AndroidManager.BannerHeight: 50", "AndroidManager.OnSuccessAddBanner: 50"), idle());
		FrameLayout decor = (FrameLayout)activity.getWindow().getDecorView();
		// The banner is the last child added to the decor view, and it is anchored at the bottom.
		AdView banner = (AdView)decor.getChildAt(decor.getChildCount() - 1);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams)banner.getLayoutParams()).gravity);
		// It stays hidden until showBannerView is called.
		assertEquals(View.GONE, banner.getVisibility());

		ads.showBannerView();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// One click is reported as open, clicked and closed, in that order.
		banner.performClick();
		assertEquals(List.of("AndroidManager.OnAdBannerOpen: 50", "AndroidManager.OnAdBannerClicked: onAdClicked",
				"AndroidManager.OnAdBannerClosed: onAdClosed"), idle());
		ads.hideBannerView();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void bannerFailsWithoutIdOrNetwork() {
		ads.init(activity, "");
		idle();
		ads.addBanner("");
		// The failure is the second message of this idle, and an empty unit id is rejected before
		// any network use.
		assertEquals("AndroidManager.OnFailedAddBanner: Invalid request: no ad unit ID", idle().get(1));
		offline();
		ads.addBanner("unit");
		assertEquals("AndroidManager.OnFailedAddBanner: No network connection", idle().get(1));
	}

	@Test
	public void interstitialShownThenClosed() {
		ads.init(activity, "");
		// An empty interstitial id makes the load report closed right after init succeeds.
		ads.loadInterstitial("");
		assertEquals(List.of("AndroidManager.OnInitAdmob: success", "AndroidManager.ClosedInterstitial: "), idle());

		ads.showInterstitial("inter"); // none ready: closed at once, and a load starts
		// Checked before idling, so this close is sent synchronously inside showInterstitial.
		assertEquals(List.of("AndroidManager.ClosedInterstitial: "), UnityPlayer.messages);
		assertEquals(List.of("AndroidManager.ClosedInterstitial: "), idle()); // the load itself sends nothing
		ads.showInterstitial("inter");
		assertEquals(List.of("AndroidManager.ClosedInterstitial: "), idle());
		// The second show found an ad ready. It sends the same closed message, so only the log
		// line proves that something was shown.
		assertTrue(ShadowLog.getLogsForTag("AdmobManager").stream().anyMatch(log -> log.msg.equals(">> The ad was shown.")));
	}

	@Test
	public void rewardThenCloseOrFail() {
		ads.init(activity, "");
		ads.loadReward("");
		idle();
		ads.showReward("reward", "gold");
		// The empty-id load left no reward ready, so the show reports fail.
		assertEquals(List.of("AndroidManager.RewardCallback: fail"), idle());

		ads.loadReward("reward");
		idle();
		ads.showReward("reward", "gold");
		// The reward name given to showReward is sent back first, then close.
		assertEquals(List.of("AndroidManager.RewardCallback: gold", "AndroidManager.RewardCallback: close"), idle());
	}

	@Test
	@Config(qualifiers = "440dpi")
	public void pxDpByDensity() {
		// 440dpi is a density of 2.75. 300 / 2.75 = 109.09 gives 109, and 50 × 2.75 = 137.5 gives
		// 137, so both conversions drop the fraction.
		assertEquals(109, ads.pxToDp(300));
		assertEquals(137, ads.dpToPx(50));
	}
}
