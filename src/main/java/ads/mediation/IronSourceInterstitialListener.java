/*
 * Passes IronSource interstitial events to IronSourceAdapter. Ready and load-failure events set
 * interLoaded and interLoading, and clicks and a successful show go to interCallback. A close
 * notifies and clears the callback, then asks for the next interstitial.
 */
package ads.mediation;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import org.json.JSONObject;

class IronSourceInterstitialListener implements InterstitialListener {
    final IronSourceAdapter adapter;

    IronSourceInterstitialListener(IronSourceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInterstitialAdClicked() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - InterAd] onInterstitialAdClicked");
        }
        if (adapter.interCallback != null) {
            adapter.interCallback.onClick(new JSONObject());
        }
    }

    @Override
    public void onInterstitialAdClosed() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - InterAd] onInterstitialAdClosed");
        }
        if (adapter.interCallback != null) {
            // Cleared after onClose so that later events from this ad do not reach a caller
            // already told it closed.
            adapter.interCallback.onClose(new JSONObject());
            adapter.interCallback = null;
        }
        // Preloads the next ad. loadInter does nothing while interLoading is still true or if the
        // SDK was never initialized.
        adapter.loadInter();
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - InterAd] onInterstitialAdLoadFailed Code:" + ironSourceError.getErrorCode() + " Msg:" + ironSourceError.getErrorMessage());
        }
        adapter.interLoaded = false;
        // interCallback is left stored and is not told of the failure.
        adapter.interLoading = false;
    }

    @Override
    public void onInterstitialAdOpened() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - InterAd] onInterstitialAdOpened");
        }
    }

    @Override
    public void onInterstitialAdReady() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - InterAd] onInterstitialAdReady");
        }
        adapter.interLoaded = true;
        // Only the flags change here: a showInter that found no ready ad is not re-run when the ad
        // arrives.
        adapter.interLoading = false;
    }

    /**
     * A failed show ends as a close: the caller is told, interCallback is cleared and the next
     * interstitial is asked for.
     */
    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - InterAd] " + "onInterstitialAdShowFailed : " + error.getErrorMessage());
        }
        onInterstitialAdClosed();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - InterAd] onInterstitialAdShowSucceeded");
        }
        if (adapter.interCallback != null) {
            adapter.interCallback.onShow(new JSONObject());
        }
    }
}
