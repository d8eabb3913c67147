/*
 * Keeps the manager's interstitial flags in step with load results and reports opens, clicks and
 * closes to the stored listener. It requests the next ad as soon as one is closed.
 */
package ads.mediation;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import org.json.JSONObject;

/**
 * Listener for the interstitial. Shown, clicked and closed events map to the listener's onShow,
 * onClick and onClose.
 */
class AdmobInterstitialListener extends AdListener {

    final AdmobAdManager adManager;

    AdmobInterstitialListener(AdmobAdManager adManager) {
        this.adManager = adManager;
    }

    @Override public void onAdClicked() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - InterAd] onAdClicked");
        }
        if (adManager.interCallback != null) {
            adManager.interCallback.onClick(new JSONObject());
        }
    }

    @Override public void onAdClosed() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - InterAd] onAdClosed");
        }

        if (adManager.interCallback != null) {
            adManager.interCallback.onClose(new JSONObject());
            // Clearing the listener means the showing that just ended gets no more reports; the
            // next showInter stores a new listener.
            adManager.interCallback = null;
        }

        // Preloads the next ad on the same InterstitialAd object, so a later showInter can find it
        // ready.
        adManager.interLoaded = false;
        adManager.interLoading = true;
        adManager.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - InterAd] onAdFailedToLoad :" + loadAdError.getMessage());
        }
        adManager.interLoaded = false;
        // Clearing interLoading lets loadInter or isInterReady start a new attempt; this listener
        // never retries on its own.
        adManager.interLoading = false;
    }

    @Override public void onAdLeftApplication() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - InterAd] onAdLeftApplication");
        }
    }

    @Override public void onAdLoaded() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - InterAd] onAdLoaded");
        }
        adManager.interLoaded = true;
        adManager.interLoading = false;
    }

    @Override public void onAdOpened() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - InterAd] onAdOpened");
        }
        if (adManager.interCallback != null) {
            adManager.interCallback.onShow(new JSONObject());
        }
    }
}
