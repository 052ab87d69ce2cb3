package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest (not the real SDK). */
public class AdRequest {
	public static class Builder { public AdRequest build() { return new AdRequest(); } }
}
