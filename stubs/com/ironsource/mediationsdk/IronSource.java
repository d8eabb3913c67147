// Stand-in for the IronSource SDK's IronSource: after init a rewarded video becomes available, interstitials and banners load, all on the main looper; a show opens, then closes on the next looper turn.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

/**
 * Loads never fail and init ignores the app key, unlike IronSource; state is static, so one
 * interstitial and one rewarded video exist app-wide, and the matching listener must be set before
 * init or loadInterstitial posts its callback.
 */
public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setAdaptersDebug(boolean enabled) { }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) post(IronSource::rewardedVideoLoaded);
    }

    private static void rewardedVideoLoaded() {
        rewardedVideoAvailable = true;
        rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
    }

    public static void onPause(Activity activity) { }

    public static void onResume(Activity activity) { }

    /**
     * The size argument is ignored here.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(() -> {
            if (banner.listener != null) banner.listener.onBannerAdLoaded();
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.listener = null;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        post(interstitialListener::onInterstitialAdClosed);
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    // The next video becomes available on the turn after the close.
    public static void showRewardedVideo() {
        rewardedVideoAvailable = false;
        rewardedVideoListener.onRewardedVideoAdOpened();
        post(() -> {
            rewardedVideoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
            rewardedVideoListener.onRewardedVideoAdClosed();
            post(IronSource::rewardedVideoLoaded);
        });
    }
}
