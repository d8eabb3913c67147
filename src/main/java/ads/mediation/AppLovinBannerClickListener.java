/*
 * Forwards AppLovin banner clicks to the banner listener stored on the AppLovinAdManager it was
 * built with; a click is ignored when no listener is stored.
 */
package ads.mediation;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

import org.json.JSONObject;

/**
 * An AppLovin banner click is reported through onClick, as AdMob reports it.
 */
class AppLovinBannerClickListener implements AppLovinAdClickListener {
    final AppLovinAdManager adManager;

    AppLovinBannerClickListener(AppLovinAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[AppLovin - BannerAd] adClicked");
        }
        if (adManager.bannerCallback != null) {
            adManager.bannerCallback.onClick(new JSONObject());
        }
    }
}
