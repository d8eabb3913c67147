// Stand-in for the Google Mobile Ads SDK's RewardedAdCallback: a shown rewarded ad's events.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() { }

    public void onRewardedAdClosed() { }

    public void onRewardedAdFailedToShow(AdError error) { }

    public abstract void onUserEarnedReward(RewardItem reward);
}
