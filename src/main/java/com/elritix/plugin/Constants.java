/*
 * Timing spans in milliseconds stored as float, plus a mutable IS_TEST switch. For example,
 * RENEW_THREE_DAY is 3 × 86,400,000 = 259,200,000.
 */
package com.elritix.plugin;

import android.app.AlarmManager;

public class Constants {
	public static boolean IS_TEST = false;

	// 밀리초 단위
	public static final float INTERVAL_TEST_TIME = 60 * 1000;	// 1분
	public static final float DURATION_ONE_MONTH = 30 * AlarmManager.INTERVAL_DAY;	// 30일
	public static final float RENEW_THREE_DAY = 3 * AlarmManager.INTERVAL_DAY;	// 3일
}
