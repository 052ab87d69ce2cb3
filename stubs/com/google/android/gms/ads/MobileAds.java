package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for Google Mobile Ads' MobileAds (not the real SDK). */
public class MobileAds {
	// Static: kept between tests in one JVM.
	private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		StandIn.post(() -> listener.onInitializationComplete(new InitializationStatus()));
	}
	public static void setRequestConfiguration(RequestConfiguration c) { configuration = c; }
	public static RequestConfiguration getRequestConfiguration() { return configuration; }
}
