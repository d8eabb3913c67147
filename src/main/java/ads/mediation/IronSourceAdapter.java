/*
 * Drives IronSource interstitial, rewarded video and banner ads. IronSource's static API holds
 * most of the state, and this adapter mirrors it in the inherited flags. setActivity registers the
 * interstitial and rewarded listeners and calls IronSource.init; until then sdkInitialized is
 * false and every load method returns at once. Banners get a new IronSourceBannerLayout sized as
 * an anchored adaptive banner, and the banner listener shows it when bannerShown is still set.
 * Pause and resume are passed through to the SDK.
 */
package ads.mediation;

import app.billing.AppUtils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.json.JSONObject;

import app.ads.AdManager;
import app.ads.AdManager.AdListener;

public class IronSourceAdapter extends BaseAdManager {
    private static final String networkName = "IronSource";

    IronSourceBannerLayout bannerLayout;
    /**
     * Set by loadBanner together with bannerLayout, so showBanner, which reads them only when
     * bannerLayout exists, can size the layout.
     */
    private DisplayMetrics displayMetrics;
    private AdSize adSize;

    static {
        // Registers one instance with the shared AdManager when the class is first initialized.
        AdManager.getInstance().addAd(new IronSourceAdapter());
    }

    @Override
    public void hideBanner() {
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] hideBanner");
        }
        // Cleared even when nothing is on screen, so IronSourceBannerListener will not show a
        // banner that finishes loading afterwards.
        bannerShown = false;
        if (bannerLayout == null || bannerLayout.getVisibility() != View.VISIBLE) return;
        AppUtils.removeFromParent(bannerLayout);
        bannerLayout.setVisibility(View.GONE);
        if (bannerCallback != null) {
            bannerCallback.onClose(new JSONObject());
            bannerCallback = null;
        }
        // A fresh banner is requested after closing; loadBanner destroys this layout and builds a
        // new one.
        loadBanner();
    }

    @Override
    public void showVideo(AdListener callback) {
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] showVideo");
        }
        rewardCallback = callback;
        // Availability is asked of the SDK on each call instead of being taken from rewardLoaded.
        boolean available = IronSource.isRewardedVideoAvailable();
        if (available) {
            IronSource.showRewardedVideo();
        } else {
            loadReward();
        }
    }

    @Override
    public boolean isRewardReady() {
        // Refreshed from the SDK on every poll, so it can turn true without any listener event
        // having arrived.
        rewardLoaded = IronSource.isRewardedVideoAvailable();
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] isVideoReady:" + rewardLoaded);
        }
        if (!rewardLoaded && !rewardLoading) {
            loadReward();
        }
        return rewardLoaded;
    }

    @Override
    public void loadBanner() {
        if (!sdkInitialized || bannerLoading) return;
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] loadBannerAds");
        }
        if (bannerLayout != null) {
            IronSource.destroyBanner(bannerLayout);
            bannerLayout = null;
        }
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Window width in dp is pixels divided by density, truncated; for example, 1080 px at 2.75
        // gives 392.7, cast to 392.
        int width = (int) (displayMetrics.widthPixels / displayMetrics.density);
        // The adaptive height for that width comes from Google Mobile Ads' AdSize, and both
        // dimensions are passed on to IronSource in dp.
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width);
        bannerLayout = IronSource.createBanner(activity, new ISBannerSize(adSize.getWidth(), adSize.getHeight()));
        bannerLayout.setBannerListener(new IronSourceBannerListener(this));
        // Hidden until showBanner attaches it.
        bannerLayout.setVisibility(View.GONE);
        bannerLoaded = false;
        bannerLoading = true;
        IronSource.loadBanner(bannerLayout);
    }

    @Override
    public void loadInter() {
        if (!sdkInitialized || interLoading) return;
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] loadInterAds");
        }
        // Only the flags are kept here. The SDK holds the ad, and showInter asks it directly
        // through isInterstitialReady.
        interLoading = true;
        interLoaded = false;
        IronSource.loadInterstitial();
    }

    @Override
    public void loadReward() {
        if (!sdkInitialized || rewardLoading) return;
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] loadRewardAds");
        }
        // No request is sent here: rewardLoaded is read from the SDK and rewardLoading stays
        // false. Later changes arrive through onRewardedVideoAvailabilityChanged.
        rewardLoaded = IronSource.isRewardedVideoAvailable();
        rewardLoading = false;
    }

    @Override
    public void onDestroy() {
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] onDestroy");
        }
        if (bannerLayout != null) {
            IronSource.destroyBanner(bannerLayout);
        }
    }

    @Override
    public void onPause() {
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] onPause");
        }
        IronSource.onPause(activity);
    }

    @Override
    public void onResume() {
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] onResume");
        }
        IronSource.onResume(activity);
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] Init Ad - " + adConfig.toString());
            IronSource.setAdaptersDebug(true);
        }
        // Without an app key the SDK is not initialized and sdkInitialized stays false, so every
        // load method keeps returning early.
        if (adConfig.appKey == null || adConfig.appKey.isEmpty()) return;
        IronSource.setInterstitialListener(new IronSourceInterstitialListener(this));
        IronSource.setRewardedVideoListener(new IronSourceVideoListener(this));
        IronSource.init(this.activity, adConfig.appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
        sdkInitialized = true;
    }

    @Override
    public void showBanner(AdListener callback) {
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] showBanner");
        }
        bannerShown = true;
        bannerCallback = callback;
        if (bannerLayout != null) {
            AppUtils.removeFromParent(bannerLayout);
            // The banner height is in dp and is scaled to pixels for the layout; 50 dp at
            // density 3.0 gives 150 px.
            int bannerHeightInPixels = (int) (adSize.getHeight() * displayMetrics.density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeightInPixels);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(bannerLayout, params);
            bannerLayout.setVisibility(View.VISIBLE);
            if (bannerCallback != null) {
                bannerCallback.onShow(new JSONObject());
            }
        } else {
            loadBanner();
        }
    }

    @Override
    public void showInter(AdManager.AdListener callback) {
        if (debugEnabled) {
            Log.i("AdManager", "[IronSource] showInter");
        }
        interCallback = callback;
        // Readiness comes from the SDK; interLoaded is not consulted.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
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
