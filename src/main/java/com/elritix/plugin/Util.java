/*
 * Holds helpers that the game side calls: version and country lookup, a Wi-Fi check, screens for
 * settings, store, web and video, foreground checks, and local push setup. Instance methods use
 * the context saved by init, so init must run first. Only the static isAppRunning and the methods
 * that take a Context do not depend on it. setLocalPush parses JSON, saves it and calls
 * LocalPushManager.scheduleNotification, which in turn calls cancelSchedule here.
 */
package com.elritix.plugin;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.elritix.plugin.Activity.VideoPlayActivity;
import com.elritix.plugin.Activity.WebViewActivity;
import com.elritix.plugin.Service.LocalPushBroadCast;
import com.elritix.plugin.Service.SharedPrefab;

import java.util.List;

import org.json.JSONObject;

public class Util {
	private final String TAG = "Util";
	private static Util sharedInstance;

	public static Util getInstance() {
		if(sharedInstance == null) {
			sharedInstance = new Util();
		}

		return sharedInstance;
	}

	/**
	 * Set by init; only getVersion checks it for null before use.
	 */
	private Context context;

	public void init(Context context){
		this.context = context;
		Log.d(TAG, ">>> Util Init Context : " + (this.context == null ? " IS NULL" : "IS NOT NULL"));
	}

	/**
	 * 앱 버전
	 */
	public int getVersion() {
		// Stays 0 when init has not run or the package lookup fails.
		int VersionCode = 0;

		if(this.context == null){
			return VersionCode;
		}

		try {
			VersionCode = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
			Log.d(TAG, "getVersionInfo :" + VersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "getVersionInfo NameNotFoundException :"+e.getMessage());
		}

		return VersionCode;
	}

	/**
	 * 국가
	 */
	public String getCountry()
	{
		// Returns the configuration locale's region code, which is empty if the locale has none.
		return this.context.getResources().getConfiguration().locale.getCountry();
	}

	public boolean isWifiConnected(){
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks only the Wi-Fi network, so a device on mobile data alone gets false.
		NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if(wifi.isConnected()){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * 설정
	 */
	public void openSetting() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
		// NEW_TASK is needed because the stored context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 회사 페이지
	 */
	public void showCompanyPage()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		this.context.startActivity(intent);
	}

	/**
	 * 특정 App 페이지
	 * @param storeUrl
	 */
	public void showAppPage(String storeUrl) {
		// storeUrl is appended as the listing's id parameter, so it must be a package name rather
		// than a full address.
		String url = "http://play.google.com/store/apps/details?id=" + storeUrl;
		Log.d(TAG, "showAppPage URL :" + url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 유튜브보기
	 * @param url
	 */
	public void showYoutube(String url)	{
		Intent appIntent = new Intent(Intent.ACTION_VIEW);
		// Restricts the view intent to that package; if it is missing, ActivityNotFoundException
		// triggers the unrestricted intent below.
		appIntent.setPackage("com.google.android.youtube");
		appIntent.setData(Uri.parse(url));

		try {
			context.startActivity(appIntent);
		}
		catch (ActivityNotFoundException e) { //유튜브 앱이 없을 경우
			Intent webIntent = new Intent(Intent.ACTION_VIEW);
			webIntent.setData(Uri.parse(url));
			context.startActivity(webIntent);
		}
	}

	/**
	 * 웹 앱을 단말 으로 받아서 실행 한다.
	 * @param url
	 */
	public void openWebAppView(String url) {
		Log.d(TAG, "openWebAppView :" + url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 어플실행
	 * @param packageName
	 */
	public void moreApp(String packageName) {
		// An empty name logs and returns without launching anything.
		if(packageName.isEmpty()){
			Log.d(TAG, "moreAppId is empty");
			return;
		}

		PackageManager pm = this.context.getPackageManager();
		try {
			// Used only as an installed check: NameNotFoundException sends the user to the store
			// listing instead.
			pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
			this.context.startActivity(launchIntent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		}
	}

	public void openWebView(String url){
		// An empty url only logs an error; no screen opens.
		if(url.isEmpty()) {
			Log.e(TAG, "ERROR : Web Url is empty");
		}
		else {
			context.startActivity(
					new Intent(context, WebViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK)
							.putExtra("url_info", url)
			);
		}
	}

	public void setLocalPush(String msg) {
		try {
			Log.d(TAG, ">>>>> Json Msg : " + msg);
			// Missing or null keys fall back to "" for the strings, DURATION_ONE_MONTH,
			// RENEW_THREE_DAY and false; for example, {"key":"a"} stores empty title and contents.
			JSONObject jsonObject = new JSONObject(msg);
			String key = jsonObject.isNull("key") ? "" : jsonObject.getString("key");
			String title = jsonObject.isNull("title") ? "" : jsonObject.getString("title");
			String contents = jsonObject.isNull("contents") ? "" : jsonObject.getString("contents");
			float duration = jsonObject.isNull("duration") ? Constants.DURATION_ONE_MONTH : (float)jsonObject.getDouble("duration");
			float renewTime = jsonObject.isNull("renewTime") ? Constants.RENEW_THREE_DAY : (float)jsonObject.getDouble("renewTime");
			// IS_TEST is shared static state, so it also switches LocalPushManager to the test
			// interval.
			Constants.IS_TEST = jsonObject.isNull("isTest") ? false : jsonObject.getBoolean("isTest");

			//Test 모드일경우 설정한 시간 후 유지 24시간 뒤로 고정
			if(Constants.IS_TEST) {
				// In test mode, the expiry becomes one day (86,400,000 ms) from now, whatever
				// duration was sent.
				duration = AlarmManager.INTERVAL_DAY;
			}

			SharedPrefab pref = new SharedPrefab(context);
			// Only a new key rewrites the stored data; sending key "a" twice keeps the expiry from
			// the first call, so repeated calls don't extend it.
			if(!pref.getPushKey().equals(key)) {
				pref.setLocalPushData(key, title, contents, duration + System.currentTimeMillis(), renewTime);
			}
			// Always uses alarm index 0, so each call replaces that single alarm.
			LocalPushManager.getInstance().scheduleNotification(context, 0);
		}
		catch(Exception e) {
			// Any parse or scheduling error is swallowed after printing; nothing more happens.
			e.printStackTrace();
		}
	}

	public void showIntroVideo() {
		context.startActivity(
		        new Intent(context, VideoPlayActivity.class)
				.setFlags(
				            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                                    Intent.FLAG_ACTIVITY_NO_ANIMATION
			    )
		);
	}

	/**
	 * True if any running process name equals the package name, whether or not it is in the
	 * foreground.
	 */
	public static boolean isAppRunning(final Context context, final String packageName) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		if (procInfos != null)
		{
			for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
				if (processInfo.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isAppRunning(Context context) {
		Log.d(TAG, ">>>>> Get Package Name :: " + context.getPackageName());
		try {
			// get() blocks the calling thread until the background check finishes; any exception
			// counts as not running.
			return new ForegroundCheckTask().execute(context).get();
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Context... params) {
			// The application context is used for the system service lookup.
			final Context context = params[0].getApplicationContext();
			return isAppOnForeground(context);
		}

		private boolean isAppOnForeground(Context context) {
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

			if(appProcesses == null) {
				return false;
			}

			String packageName = context.getPackageName();
			for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Requires both foreground importance and a process name exactly equal to the
				// package, so a process named "pkg:remote" doesn't count.
				if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.processName.equals(packageName)) {
					return true;
				}
			}

			return false;
		}
	}

	public void cancelSchedule(Context context, int alarmIndex)
	{
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, LocalPushBroadCast.class);
		// Rebuilds the PendingIntent that setPushData registered, using the same receiver and
		// request code alarmIndex; FLAG_CANCEL_CURRENT drops the existing one, and cancel removes
		// its alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmIndex, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.cancel(pendingIntent);
	}
}
