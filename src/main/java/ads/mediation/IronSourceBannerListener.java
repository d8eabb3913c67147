/*
 * Updates IronSourceAdapter's banner flags from IronSource banner events and forwards clicks to
 * the stored banner callback. When a load ends while bannerShown is still set and the layout is
 * not visible, it calls showBanner. That is how a showBanner call made before any banner existed
 * gets completed.
 */
package ads.mediation;

import android.util.Log;
import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import org.json.JSONObject;

class IronSourceBannerListener implements BannerListener {
    final IronSourceAdapter adapter;

    IronSourceBannerListener(IronSourceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBannerAdClicked() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - BannerAd] onAdClicked");
        }
        if (adapter.bannerCallback != null) {
            adapter.bannerCallback.onClick(new JSONObject());
        }
    }

    @Override
    public void onBannerAdLeftApplication() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - BannerAd] onBannerAdLeftApplication");
        }
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - BannerAd] onBannerAdLoadFailed Code:" + error.getErrorCode() + " Msg:" + error.getErrorMessage());
        }
        adapter.bannerLoaded = false;
        // Clearing bannerLoading lets loadBanner accept the next request. Nothing is shown, and
        // the banner callback is not told of the failure.
        adapter.bannerLoading = false;
    }

    @Override
    public void onBannerAdLoaded() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - BannerAd] onBannerAdLoaded");
        }
        adapter.bannerLoaded = true;
        adapter.bannerLoading = false;
        // bannerLayout is the one loadBanner just built. The visibility test prevents a second
        // attach when it is already on screen, and a cleared bannerShown after hideBanner keeps
        // the banner off screen.
        if (adapter.bannerShown && adapter.bannerLayout.getVisibility() != View.VISIBLE) {
            adapter.showBanner(adapter.bannerCallback);
        }
    }

    @Override
    public void onBannerAdScreenDismissed() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - BannerAd] onBannerAdScreenDismissed");
        }
    }

    @Override
    public void onBannerAdScreenPresented() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - BannerAd] onBannerAdScreenPresented");
        }
    }
}
