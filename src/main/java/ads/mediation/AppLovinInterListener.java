/*
 * Stores the result of an AppLovin interstitial load. A received ad is kept in interAd for later
 * display, and either outcome clears interLoading.
 */
package ads.mediation;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class AppLovinInterListener implements AppLovinAdLoadListener {
    final AppLovinAdManager adManager;

    AppLovinInterListener(AppLovinAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[AppLovin - InterAd] adReceived");
        }
        adManager.interLoaded = true;
        adManager.interLoading = false;
        adManager.interAd = appLovinAd;
    }

    @Override
    public void failedToReceiveAd(int i) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[AppLovin - InterAd] failedToReceiveAd Code:" + i);
        }
        adManager.interLoaded = false;
        // interAd is not cleared on failure, so an ad received earlier stays referenced.
        adManager.interLoading = false;
    }
}
