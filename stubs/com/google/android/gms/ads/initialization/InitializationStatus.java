package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' InitializationStatus (not the real SDK). */
public class InitializationStatus {
}
