package com.elritix.plugin;

public class Constants {
	public static boolean IS_TEST = false;

	// 밀리초 단위
	public static final float INTERVAL_TEST_TIME = 6.0E04F;		// 1분
	public static final float DURATION_ONE_MONTH = 2.592E09F;	// 30일
	public static final float RENEW_THREE_DAY = 2.592E08F;		// 3일
}
