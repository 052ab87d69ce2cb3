package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Google Mobile Ads' AdView (not the real SDK): an empty banner view. */
public class AdView extends FrameLayout {
	private String adUnitId;
	private AdSize adSize;
	private AdListener listener = new AdListener() {};

	public AdView(Context context) { super(context); }

	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
	public void setAdSize(AdSize adSize) { this.adSize = adSize; }
	public AdSize getAdSize() { return adSize; }
	public void setAdListener(AdListener listener) { this.listener = listener; }
	public void destroy() { listener = new AdListener() {}; }

	// Lambdas: the listener may be set after loadAd.
	public void loadAd(AdRequest request) {
		// Missing ID fails the load, missing size passes; the SDK throws IllegalStateException for
		// either.
		StandIn.load(getContext(), adUnitId, () -> listener.onAdLoaded(), e -> listener.onAdFailedToLoad(e));
	}

	// A tap: opened, clicked, closed.
	@Override
	public boolean performClick() {
		super.performClick();
		StandIn.post(() -> {
			listener.onAdOpened();
			listener.onAdClicked();
			listener.onAdClosed();
		});
		return true;
	}
}
