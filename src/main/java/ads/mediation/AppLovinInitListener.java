/*
 * Marks the AppLovin manager's SDK as ready, then starts banner, interstitial, reward, native and
 * float loads in that order, called directly on the thread that delivers the callback.
 */
package ads.mediation;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    final AppLovinAdManager adManager;

    AppLovinInitListener(AppLovinAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[AppLovin - Init] onSdkInitialized : " + configuration.getConsentDialogState());
        }
        // Set before the load calls, so they see the SDK as ready.
        adManager.sdkInitialized = true;
        adManager.loadBanner();
        adManager.loadInter();
        adManager.loadReward();
        adManager.loadNative();
        adManager.loadFloat();
    }
}
