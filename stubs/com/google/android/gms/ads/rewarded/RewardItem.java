package com.google.android.gms.ads.rewarded;

/** Stand-in for Google Mobile Ads' RewardItem (not the real SDK): always 1 "Reward". */
public class RewardItem {
	public int getAmount() { return 1; }
	public String getType() { return "Reward"; }
}
