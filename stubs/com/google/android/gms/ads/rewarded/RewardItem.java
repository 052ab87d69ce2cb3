package com.google.android.gms.ads.rewarded;

/** Stand-in for Google Mobile Ads' RewardItem (not the real SDK): the plug-in reads none of it. */
public class RewardItem {
}
