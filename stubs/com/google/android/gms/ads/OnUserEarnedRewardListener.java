package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (not the real SDK). */
public interface OnUserEarnedRewardListener {
	void onUserEarnedReward(RewardItem item);
}
