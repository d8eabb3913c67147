/*
 * Records the result of the rewarded ad load started by loadReward in the manager's flags;
 * isRewardReady and showVideo rely on rewardLoaded.
 */
package ads.mediation;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class AdmobRewardLoadListener extends RewardedAdLoadCallback {

    final AdmobAdManager adManager;

    AdmobRewardLoadListener(AdmobAdManager adManager) {
        this.adManager = adManager;
    }

    @Override public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - VideoAd] onRewardedAdFailedToLoad :" + loadAdError.getMessage());
        }
        adManager.rewardLoaded = false;
        // With both flags false, the next isRewardReady call starts a new load.
        adManager.rewardLoading = false;
    }

    @Override public void onRewardedAdLoaded() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - VideoAd] onRewardedAdLoaded");
        }
        adManager.rewardLoaded = true;
        adManager.rewardLoading = false;
    }
}
