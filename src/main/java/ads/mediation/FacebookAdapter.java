/*
 * Drives Audience Network banner, interstitial, rewarded video and native ads for the mediation
 * layer. It keeps per-format loaded and loading flags and caller callbacks in fields inherited
 * from BaseAdManager. Each load method builds a fresh SDK ad object with a listener that holds
 * this adapter and writes back into those same flags and callbacks. Show methods display a ready
 * ad or start a load; for banner and native the stored callback and view let a later load
 * completion re-enter the show. setActivity supplies the activity every load uses and initializes
 * the SDK, and the hide methods close the callback and then start the next load.
 */
package ads.mediation;

import app.billing.AppUtils;
import app.ads.AdManager;
import app.ads.AdManager.AdListener;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FacebookAdapter extends BaseAdManager {
    private static final String networkName = "Facebook";

    /**
     * Created by loadBanner and kept across hide and show. hideBanner reloads into this same view
     * instead of building a new one.
     */
    AdView bannerView;
    InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private NativeAd nativeAd;

    /**
     * Parent passed to showNative. It is package-private so FacebookNativeListener can test it and
     * re-enter showNative after a load. While it is non-null, a native slot is either waiting for
     * an ad or showing one.
     */
    ViewGroup nativeContainer;

    static {
        // Registers one instance with the shared AdManager when the class is first initialized, so
        // loading the class is enough to add this network.
        AdManager.getInstance().addAd(new FacebookAdapter());
    }

    @Override
    public void hideNative() {
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] hideNative");
        }

        // With no held container there is nothing to close, so the callback is not told and no
        // reload starts.
        if (nativeContainer == null) return;
        nativeContainer.setVisibility(View.GONE);
        // Emptied and detached, then nulled, so a later native onAdLoaded will not re-show into
        // this container.
        nativeContainer.removeAllViews();
        AppUtils.removeFromParent(nativeContainer);
        nativeContainer = null;

        // The ad was registered to the views just removed, so it is destroyed here; loadNative
        // builds a new object.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if (nativeCallback != null) {
            nativeCallback.onClose(new JSONObject());
            nativeCallback = null;
        }
        // With nativeContainer now null, this load's completion only marks the ad loaded and does
        // not show it.
        loadNative();
    }

    @Override
    public boolean isRewardReady() {
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] isVideoReady:" + rewardLoaded);
        }

        // Polling doubles as a preload: a load starts when there is no ad object, or when the ad
        // is neither loaded nor loading. The returned value is the state before that load, so it
        // is false while a load runs.
        if (rewardedVideoAd == null || (!rewardLoaded && !rewardLoading)) loadReward();
        return rewardLoaded;
    }

    @Override
    public void loadBanner() {
        // A load already in flight is left alone, so repeated calls do not stack requests.
        if (bannerLoading) return;
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] loadBannerAds");
        }
        // With no banner placement id configured, nothing changes and no request is made.
        if (adConfig.bannerId == null || adConfig.bannerId.isEmpty()) return;

        // Fixed 50 dp banner. It stays hidden until showBanner attaches it.
        bannerView = new AdView(activity, adConfig.bannerId, AdSize.BANNER_HEIGHT_50);
        final AdView.AdViewLoadConfig loadAdConfig = bannerView.buildLoadAdConfig()
                .withAdListener(new FacebookBannerListener(this))
                .build();
        bannerView.setVisibility(View.GONE);
        bannerLoaded = false;
        bannerLoading = true;
        bannerView.loadAd(loadAdConfig);
    }

    @Override
    public void loadInter() {
        if (interLoading) return;
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] loadInterAds");
        }
        if (adConfig.interId == null || adConfig.interId.isEmpty()) return;
        interstitialAd = new InterstitialAd(activity, adConfig.interId);
        final InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(new FacebookInterstitialListener(this))
                .build();
        interLoaded = false;
        interLoading = true;
        interstitialAd.loadAd(loadAdConfig);
    }

    @Override
    public void loadNative() {
        if (nativeLoading) return;
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] loadNativeAds");
        }
        if (adConfig.nativeId == null || adConfig.nativeId.isEmpty()) return;
        nativeAd = new NativeAd(activity, adConfig.nativeId);
        final NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig()
                .withAdListener(new FacebookNativeListener(this))
                .build();
        // Set before loadAd, because the listener resets both flags when the request ends, on
        // success or on error.
        nativeLoaded = false;
        nativeLoading = true;
        nativeAd.loadAd(loadAdConfig);
    }

    @Override
    public void loadReward() {
        if (rewardLoading) return;
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] loadRewardAds");
        }
        if (adConfig.rewardId == null || adConfig.rewardId.isEmpty()) return;
        // Each load uses a new rewarded object, so the previous one is destroyed before it is
        // replaced.
        if (rewardedVideoAd != null) rewardedVideoAd.destroy();
        rewardedVideoAd = new RewardedVideoAd(activity, adConfig.rewardId);
        final RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(new FacebookVideoListener(this))
                .build();
        rewardLoaded = false;
        rewardLoading = true;
        rewardedVideoAd.loadAd(loadAdConfig);
    }

    @Override
    public void onDestroy() {
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] onDestroy");
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] Init Ad - " + adConfig.toString());
        }
        // Initializes the Audience Network SDK with the activity that the load methods later pass
        // to every ad constructor.
        AudienceNetworkAds.initialize(this.activity);
    }

    @Override
    public void hideBanner() {
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] hideBanner");
        }
        // Cleared before the visibility check, so the flag records the caller's request even when
        // nothing is on screen.
        bannerShown = false;
        // Only a visible banner is closed; a hidden or absent one gets no close callback and no
        // reload.
        if (bannerView == null || bannerView.getVisibility() != View.VISIBLE) return;
        AppUtils.removeFromParent(bannerView);
        bannerView.setVisibility(View.GONE);

        if (bannerCallback != null) {
            bannerCallback.onClose(new JSONObject());
            bannerCallback = null;
        }
        bannerLoaded = false;
        bannerLoading = true;
        // The detached view is reloaded in place so a banner is ready for the next showBanner.
        // Meanwhile bannerLoading makes loadBanner return before building a second view.
        bannerView.loadAd();
    }

    @Override
    public void showVideo(AdListener callback) {
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] showVideo");
        }
        rewardCallback = callback;
        // Only an ad that is loaded and not invalidated is shown. Otherwise a reload starts, and
        // the callback stays stored but is not told of the miss.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
            rewardedVideoAd.show();
        } else {
            loadReward();
        }
    }

    @Override
    public void showBanner(AdListener callback) {
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] showBanner");
        }
        bannerShown = true;
        bannerCallback = callback;
        // With no bannerView, loading starts; the banner listener's onAdLoaded calls back into this
        // method once the load finishes.
        if (bannerView != null) {
            // Detached first so that a repeated showBanner does not add the view to a second
            // parent, which Android rejects.
            AppUtils.removeFromParent(bannerView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // Added over the activity's content, full width and pinned to the bottom edge.
            activity.addContentView(bannerView, params);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            loadBanner();
        }
    }

    @Override
    public void showNative(ViewGroup parent, AdListener callback) {
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] showNative");
        }
        nativeContainer = parent;
        nativeCallback = callback;
        // With no loaded ad, the container and callback are kept, the container hidden, so the
        // native listener's onAdLoaded can call back into this method.
        if (nativeAd == null || !nativeLoaded) {
            parent.setVisibility(View.GONE);
            loadNative();
            return;
        }

        // An earlier registration and earlier children are cleared, so a second call, or re-entry
        // from onAdLoaded, starts from an empty container.
        nativeAd.unregisterView();
        parent.removeAllViews();
        parent.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams params;
        // Media fills the container. The options badge, added second, is drawn above it in the
        // bottom-end corner.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        MediaView mediaView = new MediaView(activity);
        parent.addView(mediaView, params);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        // AdOptionsView needs a NativeAdLayout; this one is created only for that and is not added
        // to the hierarchy.
        NativeAdLayout adLayout = new NativeAdLayout(activity);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, adLayout);
        parent.addView(adOptionsView, params);

        List<View> clickableViews = new ArrayList<>();
        // The whole container is the click target.
        clickableViews.add(parent);
        nativeAd.registerViewForInteraction(parent, mediaView, clickableViews);

        if (nativeCallback != null) {
            nativeCallback.onShow(new JSONObject());
        }
    }

    @Override
    public void showInter(AdManager.AdListener callback) {
        if (debugEnabled) {
            Log.i("AdManager", "[Facebook] showInter");
        }
        interCallback = callback;
        // An existing but stale or unfinished interstitial is reloaded in place. Only a missing
        // object goes through loadInter, which builds a new one.
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                interstitialAd.show();
            } else {
                interLoading = true;
                interstitialAd.loadAd();
            }
        } else {
            loadInter();
        }
    }

    @Override
    public String getName() {
        return networkName;
    }

    @Override
    public boolean supportsVideo() {
        return true;
    }

}
