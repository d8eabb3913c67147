/*
 * Stores a newly loaded native ad on the manager, marks it loaded, and shows it at once if a
 * container is waiting.
 */
package ads.mediation;

import android.util.Log;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class AdmobNativeLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final AdmobAdManager adManager;

    AdmobNativeLoadedListener(AdmobAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - NativeAd] onUnifiedNativeAdLoaded");
        }
        adManager.nativeLoading = false;
        adManager.nativeLoaded = true;
        adManager.nativeAd = unifiedNativeAd;

        // A null ad reverts the loaded flag, so nothing is shown.
        if (unifiedNativeAd == null) {
            adManager.nativeLoaded = false;
        }

        // A non-null container means showNative was called and hideNative has not cleared it
        // since, so the new ad is shown in it straight away.
        if (adManager.nativeLoaded && adManager.nativeContainer != null) {
            adManager.showNative(adManager.nativeContainer, adManager.nativeCallback);
        }
    }
}
