// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: a green ColorDrawable image and icon and a headline.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

/**
 * Every image and the icon are plain green drawables and the headline is built from the ad unit
 * id, where the real ad serves the advertiser's assets.
 */
public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.GREEN);
        }
    }

    private final String headline;

    public UnifiedNativeAd(String adUnitId) {
        headline = "Native ad " + adUnitId;
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image());
    }

    public Image getIcon() {
        return new Image();
    }

    public String getHeadline() {
        return headline;
    }

    public void destroy() { }
}
