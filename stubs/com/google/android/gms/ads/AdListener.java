// Stand-in for the Google Mobile Ads SDK's AdListener: ad events, all ignored unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }

    public void onAdFailedToLoad(LoadAdError error) { }

    public void onAdOpened() { }

    public void onAdClicked() { }

    public void onAdLeftApplication() { }

    public void onAdClosed() { }
}
