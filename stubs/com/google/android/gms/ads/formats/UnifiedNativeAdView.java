// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAdView: a plain green placeholder layout; asset registration is not tracked.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.GREEN);
    }

    public void setImageView(View view) { }

    public void setMediaView(MediaView view) { }

    public void setHeadlineView(View view) { }

    public void setNativeAd(UnifiedNativeAd ad) { }
}
