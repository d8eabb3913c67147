/*
 * Feeds Audience Network native-ad events back into a FacebookAdapter. It updates the adapter's
 * nativeLoading and nativeLoaded flags and forwards clicks to the stored native callback. After a
 * load finishes, it re-enters showNative when a container is still waiting.
 */
package ads.mediation;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import org.json.JSONObject;

class FacebookNativeListener implements NativeAdListener {
    final FacebookAdapter adapter;

    FacebookNativeListener(FacebookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - NativeAd] onAdClicked");
        }
        if (adapter.nativeCallback != null) {
            adapter.nativeCallback.onClick(new JSONObject());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - NativeAd] onAdLoaded");
        }
        adapter.nativeLoading = false;
        adapter.nativeLoaded = true;
        // A held but hidden container is one that showNative hid while it waited for this load; a
        // visible one is already showing and is left alone. After hideNative the container is
        // null, so the ad is only kept ready.
        if (adapter.nativeContainer != null && adapter.nativeContainer.getVisibility() != View.VISIBLE) {
            adapter.showNative(adapter.nativeContainer, adapter.nativeCallback);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - NativeAd] onError Code:" + adError.getErrorCode() + " Msg:" + adError.getErrorMessage());
        }
        // Nothing is shown and no callback is told. Because nativeLoaded is false, the next
        // showNative call starts a fresh load.
        adapter.nativeLoading = false;
        adapter.nativeLoaded = false;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - NativeAd] onLoggingImpression");
        }
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - NativeAd] onMediaDownloaded");
        }
    }

}
