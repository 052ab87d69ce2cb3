package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' LoadAdError (not the real SDK). */
public class LoadAdError extends AdError {
	LoadAdError(int code, String message) { super(code, message); }
}
