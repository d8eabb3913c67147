/*
 * Records the result of an AppLovin rewarded video load in the manager's reward flags. Unlike the
 * interstitial listener, it keeps no reference to the received ad.
 */
package ads.mediation;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class AppLovinVideoListener implements AppLovinAdLoadListener {
    final AppLovinAdManager adManager;

    AppLovinVideoListener(AppLovinAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[AppLovin - VideoAd] adReceived");
        }
        adManager.rewardLoaded = true;
        adManager.rewardLoading = false;
    }

    @Override
    public void failedToReceiveAd(int i) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[AppLovin - VideoAd] failedToReceiveAd Code:" + i);
        }
        adManager.rewardLoaded = false;
        adManager.rewardLoading = false;
        // A failed load also clears rewardEarned.
        adManager.rewardEarned = false;
    }
}
