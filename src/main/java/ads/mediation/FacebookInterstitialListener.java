/*
 * Each callback logs when debug is on, then sets the adapter's interLoading and interLoaded flags
 * or forwards to its stored interCallback. The listener holds no state of its own besides the
 * adapter, and a dismissal also starts the next load.
 */
package ads.mediation;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import org.json.JSONObject;

/**
 * Receives interstitial events and updates the adapter's inter flags; one instance is made for
 * each load.
 */
class FacebookInterstitialListener implements InterstitialAdListener {
    final FacebookAdapter adapter;

    FacebookInterstitialListener(FacebookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - InterAd] onAdClicked");
        }
        if (adapter.interCallback != null) {
            adapter.interCallback.onClick(new JSONObject());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - InterAd] onAdLoaded");
        }
        // Only a successful load marks the interstitial ready, and either outcome ends the
        // in-flight state.
        adapter.interLoading = false;
        adapter.interLoaded = true;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - InterAd] onError Code:" + adError.getErrorCode() + " Msg:" + adError.getErrorMessage());
        }
        // A failed load leaves no ad ready and no load in flight.
        adapter.interLoading = false;
        adapter.interLoaded = false;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - InterAd] onInterstitialDismissed");
        }
        // Sent once, then cleared so the next interstitial does not report to this caller.
        if (adapter.interCallback != null) {
            adapter.interCallback.onClose(new JSONObject());
            adapter.interCallback = null;
        }
        // Starts the next load right away, so another interstitial can be ready for the next show.
        adapter.loadInter();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - InterAd] onInterstitialDisplayed");
        }
        // interCallback stays set after display, so later clicks and the close reach the same
        // caller.
        if (adapter.interCallback != null) {
            adapter.interCallback.onShow(new JSONObject());
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - InterAd] onLoggingImpression");
        }
    }

}
