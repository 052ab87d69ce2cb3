/*
 * Ad loads fail on an empty ad unit ID or with no network; the outcome is fixed at call time and
 * delivered later on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.function.Consumer;

/** Shared helper of the ads and UMP stand-ins (not part of any real SDK). */
public class StandIn {
	public static boolean online(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void post(Runnable task) { new Handler(Looper.getMainLooper()).post(task); }

	// Decided now, answered later.
	public static void load(Context context, String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
		LoadAdError error = TextUtils.isEmpty(adUnitId) ? new LoadAdError(1, "Invalid request: no ad unit ID")
				: online(context) ? null : new LoadAdError(2, "No network connection");
		post(() -> { if (error == null) onLoaded.run(); else onFailed.accept(error); });
	}
}
