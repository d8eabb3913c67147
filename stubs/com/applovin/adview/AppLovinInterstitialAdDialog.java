// Stand-in for the AppLovin SDK's AppLovinInterstitialAdDialog: a shown ad is displayed, then hidden on the next main-looper turn.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener listener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.listener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        listener.adDisplayed(ad);
        new Handler(Looper.getMainLooper()).post(() -> listener.adHidden(ad));
    }
}
