// Stand-in for Audience Network's NativeAd: loads succeed on the main looper; views are registered without click tracking.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Loads always succeed here, and registerViewForInteraction and unregisterView do nothing, whereas
 * Audience Network can fail loads and tracks clicks on registered views.
 */
public class NativeAd extends NativeAdBase {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) { }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) { }

    public void unregisterView() { }

    public void destroy() {
        listener = null;
    }
}
