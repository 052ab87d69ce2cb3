/*
 * Keeps one local push (key, title, text, end time, renew interval) and the last launch day in the
 * private preferences file ELRITIX_LOCAL_PUSH. Each setter overwrites the earlier values, so only
 * one push is ever held. apply() writes to disk in the background, but reads made later in the
 * same process already see the new values.
 */
package com.elritix.plugin.Service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SharedPrefab {
	private final String TAG = "SharedPrefab";
	private final SharedPreferences pref;

	public SharedPrefab(Context context) {
		pref = context.getSharedPreferences("ELRITIX_LOCAL_PUSH", Context.MODE_PRIVATE);
	}

	public void setLocalPushData(String key, String title, String contents, float endTime, float renewTime) {
		Log.d(TAG, ">>> setLocalPushData key : " + key + ", endTime : " + endTime + ", renewTime : " + renewTime);
		pref.edit()
				.putString("push_key", key)
				.putString("push_title", title)
				.putString("push_contents", contents)
				.putFloat("push_duration", endTime)
				.putFloat("push_renew_time", renewTime)
				.apply();
	}

	/** "0" until a push is set: no push. */
	public String getPushKey() {
		return pref.getString("push_key", "0");
	}

	/**
	 * 0 when no push was ever set, and the same holds for the renew time below.
	 */
	public float getLocalPushDuration() {
		return pref.getFloat("push_duration", 0);
	}

	public float getLocalPushRenewTime() {
		return pref.getFloat("push_renew_time", 0);
	}

	public String getLocalPushTitle() {
		return pref.getString("push_title", "");
	}

	public String getLocalPushContents() {
		return pref.getString("push_contents", "");
	}

	/** yyyyMMdd of the last launch, 0 before the first. */
	public int getAppLaunchDate() {
		return pref.getInt("app_launch_date", 0);
	}

	public void setAppLaunchDate() {
		// Today in the device's default time zone as eight digits, parsed to an int, so a later
		// day gives a larger number.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime());
		pref.edit().putInt("app_launch_date", Integer.parseInt(today)).apply();
	}
}
