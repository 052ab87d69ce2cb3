package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

/** Stand-in for Google Mobile Ads' RewardedAd (not the real SDK). */
public class RewardedAd {
	private FullScreenContentCallback callback = new FullScreenContentCallback() {};

	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
		StandIn.load(context, adUnitId, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		// Nothing shown, reward always given; the SDK rewards only after the user watches enough.
		StandIn.post(() -> {
			callback.onAdShowedFullScreenContent();
			listener.onUserEarnedReward(new RewardItem());
			callback.onAdDismissedFullScreenContent();
		});
	}
}
