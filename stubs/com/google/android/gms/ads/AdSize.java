package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for Google Mobile Ads' AdSize (not the real SDK). */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(); // full width

	private AdSize() {}
	/**
	 * Width ignored; the SDK sizes the banner to it.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) { return new AdSize(); }

	// By screen height (dp), rounded to px.
	public int getHeightInPixels(Context context) {
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		float screenDp = m.heightPixels / m.density;
		return Math.round((screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90) * m.density);
	}
}
