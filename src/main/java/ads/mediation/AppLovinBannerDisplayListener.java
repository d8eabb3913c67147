/*
 * Forwards AppLovin banner display and hide events to the banner listener stored on the
 * AppLovinAdManager it was built with.
 */
package ads.mediation;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import org.json.JSONObject;

/**
 * Banner display events from AppLovin. A hidden banner is reported through onClose and the
 * listener is then dropped.
 */
class AppLovinBannerDisplayListener implements AppLovinAdDisplayListener {

    final AppLovinAdManager adManager;

    AppLovinBannerDisplayListener(AppLovinAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[AppLovin - BannerAd] adDisplayed");
        }
        // Each display reports onShow as long as a listener is stored.
        if (adManager.bannerCallback != null) {
            adManager.bannerCallback.onShow(new JSONObject());
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[AppLovin - BannerAd] adHidden");
        }

        if (adManager.bannerCallback != null) {
            adManager.bannerCallback.onClose(new JSONObject());
            // After this, a banner displayed again reports nothing until a new listener is stored.
            adManager.bannerCallback = null;
        }
    }
}
