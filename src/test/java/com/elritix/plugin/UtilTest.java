/*
 * Robolectric tests of Util's device and page helpers. Each helper starts an intent from the
 * activity given to init, and started() reads those intents back one by one. Where a test builds
 * the started activity from its intent, it checks that the page or video actually reaches the
 * view. The later checks force intent resolution so that Util's fallback paths run, then check
 * version, country, Wi-Fi and process queries against values placed in the shadows.
 */
package com.elritix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.elritix.plugin.Activity.VideoPlayActivity;
import com.elritix.plugin.Activity.WebViewActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private Activity activity;
	private final Util util = Util.getInstance();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// Gives the singleton this test's activity, which is where started() looks for launched
		// intents.
		util.init(activity);
	}

	private Intent started() {
		// Removes and returns the oldest started intent, or null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void openWebViewShowsUrlInWebViewActivity() {
		util.openWebView("https://example.com/notice");
		Intent intent = started();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

		// Builds the page from the very intent Util sent, so the url_info extra is what reaches
		// loadUrl.
		Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = (WebView)((ViewGroup)page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());

		// An empty URL starts nothing.
		util.openWebView("");
		assertNull(started());
	}

	@Test
	public void showIntroVideoPlaysIntroAndFinishesOnCompletion() {
		util.showIntroVideo();
		Intent intent = started();
		assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());

		Activity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
		VideoView videoView = (VideoView)((ViewGroup)player.findViewById(android.R.id.content)).getChildAt(0);
		ShadowVideoView video = shadowOf(videoView);
		int intro = player.getResources().getIdentifier("intro", "raw", player.getPackageName());
		assertTrue(intro != 0);
		// The URI is built from the package name and the numeric id of the intro resource.
		assertEquals("android.resource://com.elritix.plugin/" + intro, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Completing playback finishes the player activity.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void pageMethodsStartTheirIntents() {
		util.openSetting();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
		util.showCompanyPage();
		assertEquals("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", started().getDataString());
		util.showAppPage("com.example.game");
		assertEquals("http://play.google.com/store/apps/details?id=com.example.game", started().getDataString());
		util.openWebAppView("https://example.com/app");
		assertEquals("https://example.com/app", started().getDataString());
		util.showYoutube("https://youtu.be/abc");
		assertEquals("com.google.android.youtube", started().getPackage());
		util.moreApp(activity.getPackageName());
		// moreApp with an installed package, here this one, starts that package's launch activity,
		// while an empty name starts nothing.
		assertEquals(UnityPlayerActivity.class.getName(), started().getComponent().getClassName());
		util.moreApp("");
		assertNull(started());

		// Fallbacks: no YouTube app resolves, so the browser opens; an app not installed opens the market.
		shadowOf(activity.getApplication()).checkActivities(true);
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		// Registers a browser that handles VIEW intents for both https and market URIs, so the
		// fallback intents can resolve.
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
		packageManager.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		filter.addDataScheme("market");
		packageManager.addIntentFilterForActivity(browser, filter);
		util.showYoutube("https://youtu.be/abc");
		Intent web = started();
		// The web fallback carries no package, so any browser may take it.
		assertNull(web.getPackage());
		assertEquals("https://youtu.be/abc", web.getDataString());
		util.moreApp("com.example.game");
		// A package that is not installed is sent to its market details URI.
		assertEquals("market://details?id=com.example.game", started().getDataString());
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void appFactsAndRunningChecks() {
		assertEquals(3, util.getVersion());
		// The ko-rKR qualifier sets the locale, so the country is KR.
		assertEquals("KR", util.getCountry());

		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(util.isWifiConnected());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(util.isWifiConnected());

		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		other.processName = "com.example.game";
		ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo();
		self.processName = activity.getPackageName();
		self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(other, self));
		// The static check looks for a process with that name among the listed ones.
		assertTrue(Util.isAppRunning(activity, "com.example.game"));
		assertFalse(Util.isAppRunning(activity, "com.example.none"));
		// The instance check looks at this app's own process and needs foreground importance.
		assertTrue(util.isAppRunning(activity));
		// The shadow keeps the same object, so changing its importance here changes the next
		// check.
		self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		assertFalse(util.isAppRunning(activity));
	}
}
