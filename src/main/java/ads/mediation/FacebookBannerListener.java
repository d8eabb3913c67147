package ads.mediation;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import org.json.JSONObject;

/**
 * Receives banner events and updates the adapter's banner flags; one instance is made for each
 * load.
 */
class FacebookBannerListener implements AdListener {
    /**
     * The adapter whose banner flags and callback this listener reads and writes.
     */
    final FacebookAdapter adapter;

    FacebookBannerListener(FacebookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - BannerAd] onAdClicked");
        }
        if (adapter.bannerCallback != null) {
            adapter.bannerCallback.onClick(new JSONObject());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - BannerAd] onAdLoaded");
        }
        // Clearing loading lets a later load start again.
        adapter.bannerLoading = false;
        adapter.bannerLoaded = true;
        // A banner requested while its view was hidden is attached now.
        if (adapter.bannerShown && adapter.bannerView.getVisibility() != View.VISIBLE) {
            // Passes the stored callback, so the original caller still gets click and shown
            // events.
            adapter.showBanner(adapter.bannerCallback);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - BannerAd] onError Code:" + adError.getErrorCode() + " Msg:" + adError.getErrorMessage());
        }
        // Both flags are cleared, so the next load request is not skipped.
        adapter.bannerLoading = false;
        adapter.bannerLoaded = false;
    }

    /**
     * The impression is the banner's shown event, since showBanner itself reports nothing.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - BannerAd] onLoggingImpression");
        }
        if (adapter.bannerCallback != null) {
            adapter.bannerCallback.onShow(new JSONObject());
        }
    }

}
