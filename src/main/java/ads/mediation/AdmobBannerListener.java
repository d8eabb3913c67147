/*
 * Receives banner load and interaction events for one AdmobAdManager, copies the load result into
 * its banner flags, and reports opens to the stored banner listener. When a load completes while a
 * banner has been asked for and the view is still hidden, it shows the banner.
 */
package ads.mediation;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.json.JSONObject;

class AdmobBannerListener extends AdListener {

    final AdmobAdManager adManager;

    AdmobBannerListener(AdmobAdManager adManager) {
        this.adManager = adManager;
    }

    @Override public void onAdClosed() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - BannerAd] onAdClosed");
        }
    }

    @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - BannerAd] onAdFailedToLoad :" + loadAdError.getMessage());
        }
        adManager.bannerLoaded = false;
        // Clearing bannerLoading lets the next loadBanner or isBannerReady call try again; nothing
        // here retries on its own.
        adManager.bannerLoading = false;
    }

    @Override public void onAdLeftApplication() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - BannerAd] onAdLeftApplication");
        }
    }

    @Override public void onAdLoaded() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - BannerAd] onAdLoaded");
        }
        adManager.bannerLoaded = true;
        adManager.bannerLoading = false;

        // bannerShown is true only between showBanner and hideBanner, so loads finishing after a
        // hide report nothing.
        if (adManager.bannerShown) {
            if (adManager.bannerCallback != null) {
                adManager.bannerCallback.onShow(new JSONObject());
            }
        }

        // Covers showBanner called before the view had loaded: the view is still GONE, so
        // showBanner now attaches it and makes it visible.
        if (adManager.bannerShown && adManager.bannerView.getVisibility() != View.VISIBLE) {
            adManager.showBanner(adManager.bannerCallback);
        }
    }

    /**
     * Opening the banner, for example by a tap, is reported through onClick.
     */
    @Override public void onAdOpened() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - BannerAd] onAdOpened");
        }
        if (adManager.bannerCallback != null) {
            adManager.bannerCallback.onClick(new JSONObject());
        }
    }
}
