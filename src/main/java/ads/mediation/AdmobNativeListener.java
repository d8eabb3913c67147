/*
 * Receives click and load-failure events for native ad requests made in loadNative; loaded ads
 * arrive through AdmobNativeLoadedListener instead.
 */
package ads.mediation;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.json.JSONObject;

class AdmobNativeListener extends AdListener {

    final AdmobAdManager adManager;

    AdmobNativeListener(AdmobAdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * A click on the native ad is reported through onClick.
     */
    @Override public void onAdClicked() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - NativeAd] onAdClicked");
        }
        if (adManager.nativeCallback != null) {
            adManager.nativeCallback.onClick(new JSONObject());
        }
    }

    @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - NativeAd] onAdFailedToLoad :" + loadAdError.getMessage());
        }
        // Clearing both flags lets the next loadNative or isNativeReady call request again;
        // nothing here retries.
        adManager.nativeLoading = false;
        adManager.nativeLoaded = false;
    }
}
