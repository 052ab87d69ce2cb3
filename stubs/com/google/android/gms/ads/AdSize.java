package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for Google Mobile Ads' AdSize (not the real SDK). */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(-1); // full width
	private final int width;

	private AdSize(int width) { this.width = width; }
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) { return new AdSize(width); }
	public int getWidth() { return width; }

	// By screen height (dp), rounded to px.
	public int getHeightInPixels(Context context) {
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		float screenDp = m.heightPixels / m.density;
		return Math.round((screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90) * m.density);
	}
}
