// Stand-in for the AppLovin SDK's AppLovinAdView: a plain yellow placeholder view; loads succeed on the main looper, and a loaded ad on screen is reported displayed.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAd ad;

    /**
     * The sdk, size and zone are ignored here, so the view gets no banner height and no ad is
     * requested.
     */
    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        setBackgroundColor(Color.YELLOW);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    // Taps are not simulated, so no click is reported.
    public void setAdClickListener(AppLovinAdClickListener listener) { }

    public void loadNextAd() {
        ad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadListener == null) return;
            ad = new AppLovinAd();
            boolean onScreen = isAttachedToWindow();
            // failedToReceiveAd is never called here, since every load is received.
            loadListener.adReceived(ad);
            if (onScreen) displayListener.adDisplayed(ad);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) new Handler(Looper.getMainLooper()).post(() -> {
            if (displayListener != null) displayListener.adDisplayed(ad);
        });
    }

    public void destroy() {
        loadListener = null;
        displayListener = null;
    }
}
