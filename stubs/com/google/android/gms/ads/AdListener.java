package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener (not the real SDK). */
public abstract class AdListener {
	public void onAdLoaded() {}
	public void onAdFailedToLoad(LoadAdError error) {}
	public void onAdOpened() {}
	public void onAdClicked() {}
	public void onAdClosed() {}
}
