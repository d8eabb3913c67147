/*
 * Adapts the AppLovin SDK to the shared loading and loaded flags and listener fields inherited
 * from BaseAdManager. setActivity starts the SDK when a key is configured. Each load method acts
 * only while sdkInitialized is true, returns early if a load of that kind is already in flight,
 * and sets the flags before asking the SDK. Each show method stores the caller's listener first,
 * then displays a ready ad or starts a load. Closing an interstitial or rewarded ad reports to the
 * stored listener, clears it and loads again.
 */
package ads.mediation;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.billing.AppUtils;
import app.ads.AdManager;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Map;

import org.json.JSONObject;

/**
 * AppLovin network. The static block registers one instance with AdManager when this class loads.
 * It is itself the banner's load listener and the display and reward listener of its full-screen
 * ads.
 */
public class AppLovinAdManager extends BaseAdManager implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdRewardListener {

	/**
	 * Also the key of this network's entry in AdConfig.json, since AdConfig looks entries up by
	 * getName().
	 */
	private static final String NETWORK_NAME = "AppLovin";

	private AppLovinSdk sdk;

	AppLovinAdView bannerView;
	/**
	 * Compared by identity in adDisplayed and adHidden to tell the interstitial from the rewarded
	 * video.
	 */
	AppLovinAd interAd;
	private AppLovinIncentivizedInterstitial rewardAd;

	static {
		// Registration happens only once this class is loaded, and only once per class load.
		AdManager.getInstance().addAd(new AppLovinAdManager());
	}

	@Override
	public String getName() { return NETWORK_NAME; }

	@Override
	public boolean supportsVideo() {
		return true;
	}

	@Override
	public void setActivity(Activity _activity) {
		super.setActivity(_activity);

		if (debugEnabled) {
			Log.i("AdManager", "[AppLovin] Init Ad - " + adConfig.toString());
		}

		// Without an SDK key, the SDK is never initialised, so every load stays a no-op.
		if (adConfig.appKey != null && !adConfig.appKey.isEmpty()) {
			sdk = AppLovinSdk.getInstance(adConfig.appKey, new AppLovinSdkSettings(activity), activity);
			sdk.initializeSdk(new AppLovinInitListener(this));
		}
	}

	@Override
	public void onDestroy() {
		if (debugEnabled) {
			Log.i("AdManager", "[AppLovin] onDestroy");
		}
		if (bannerView != null) {
			bannerView.destroy();
			bannerView = null;
		}
		interAd = null;
	}

	@Override
	public void loadBanner() {
		if (sdkInitialized) {
			if (bannerLoading) {
				return;
			}
			if (debugEnabled) {
				Log.i("AdManager", "[AppLovin] loadBannerAds");
			}
			if (adConfig.bannerId != null && !adConfig.bannerId.isEmpty()) {
				// Each load builds a new view and replaces the previous reference.
				bannerView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, adConfig.bannerId, activity);
				bannerView.setAdLoadListener(this);
				bannerView.setAdDisplayListener(new AppLovinBannerDisplayListener(this));
				bannerView.setAdClickListener(new AppLovinBannerClickListener(this));
				// Kept hidden until showBanner attaches it.
				bannerView.setVisibility(View.GONE);
				bannerLoaded = false;
				bannerLoading = true;
				bannerView.loadNextAd();
			}
		}
	}

	@Override
	public void loadInter() {
		if (sdkInitialized) {
			if (interLoading) {
				return;
			}
			if (debugEnabled) {
				Log.i("AdManager", "[AppLovin] loadInterAds");
			}
			if (adConfig.interId != null && !adConfig.interId.isEmpty()) {
				interLoaded = false;
				interLoading = true;
				sdk.getAdService().loadNextAdForZoneId(adConfig.interId, new AppLovinInterListener(this));
			}
		}
	}

	@Override
	public void loadReward() {
		if (sdkInitialized) {
			if (rewardLoading) {
				return;
			}
			if (debugEnabled) {
				Log.i("AdManager", "[AppLovin] loadRewardAds");
			}
			if (adConfig.rewardId != null && !adConfig.rewardId.isEmpty()) {
				rewardLoaded = false;
				rewardLoading = true;
				// Each load creates a new rewarded ad object for the zone.
				rewardAd = AppLovinIncentivizedInterstitial.create(adConfig.rewardId, sdk);
				rewardAd.preload(new AppLovinVideoListener(this));
			}
		}
	}

	@Override
	public void showBanner(AdManager.AdListener listener) {
		if (debugEnabled) {
			Log.i("AdManager", "[AppLovin] showBanner");
		}
		// The banner display listener reports the shown banner once its ad is on screen.
		bannerShown = true;
		bannerCallback = listener;
		if (bannerView != null) {
			// Detaching first avoids the exception Android throws when a view that already has a
			// parent is added again.
			AppUtils.removeFromParent(bannerView);
			// Converts dp to pixels: if getHeight() were 50 at density 3.0, the view would be 150
			// px tall, full width, at the bottom.
			int height = (int) (AppLovinAdSize.BANNER.getHeight() * activity.getResources().getDisplayMetrics().density);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			activity.addContentView(bannerView, params);
			bannerView.setVisibility(View.VISIBLE);
		} else {
			loadBanner();
		}
	}

	@Override
	public void hideBanner() {
		if (debugEnabled) {
			Log.i("AdManager", "[AppLovin] hideBanner");
		}

		bannerShown = false;

		// Acts only on a banner that is showing, so a repeated hide does not report close twice or
		// reload.
		if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
			AppUtils.removeFromParent(bannerView);
			bannerView.setVisibility(View.GONE);
			if (bannerCallback != null) {
				bannerCallback.onClose(new JSONObject());
				bannerCallback = null;
			}

			// Loads a fresh banner right after hiding, so the next show has one ready.
			bannerLoaded = false;
			bannerLoading = true;
			bannerView.loadNextAd();
		}
	}

	@Override
	public void showInter(AdManager.AdListener listener) {
		if (debugEnabled) { Log.i("AdManager", "[AppLovin] showInter"); }
		interCallback = listener;
		// Both conditions are needed: interAd may still hold an ad that was already shown, and
		// interLoaded is cleared when it closes.
		if (interAd != null && interLoaded) {
			AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, activity);
			dialog.setAdDisplayListener(this);
			dialog.showAndRender(interAd);
		} else {
			loadInter();
		}
	}

	@Override
	public void showVideo(AdManager.AdListener listener) {
		if (debugEnabled) { Log.i("AdManager", "[AppLovin] showVideo"); }
		rewardCallback = listener;
		if (rewardAd != null && rewardAd.isAdReadyToDisplay()) {
			// Reset before each show so that Status reports only this showing's reward.
			rewardEarned = false;
			// This object serves as both the reward listener and the display listener of the
			// video.
			rewardAd.show(activity, this, null, this);
		} else {
			loadReward();
		}
	}

	// Banner load.
	@Override
	public void adReceived(AppLovinAd appLovinAd) {
		if (debugEnabled) {
			Log.i("AdManager", "[AppLovin - BannerAd] adReceived");
		}
		bannerLoaded = true;
		bannerLoading = false;
	}

	@Override
	public void failedToReceiveAd(int i) {
		if (debugEnabled) {
			Log.i("AdManager", "[AppLovin - BannerAd] failedToReceiveAd Code:" + i);
		}
		bannerLoaded = false;
		bannerLoading = false;
	}

	// Full-screen display: the interstitial is the ad held in interAd, any other the rewarded video.
	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		if (debugEnabled) {
			Log.i("AdManager", "[AppLovin] adDisplayed");
		}
		// Example: with an interstitial shown, the ad equals interAd and interCallback gets
		// onShow. Any other ad is treated as the video.
		AdManager.AdListener callback = appLovinAd == interAd ? interCallback : rewardCallback;
		if (callback != null) {
			callback.onShow(new JSONObject());
		}
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		if (debugEnabled) {
			Log.i("AdManager", "[AppLovin] adHidden : " + rewardEarned);
		}
		if (appLovinAd == interAd) {
			if (interCallback != null) {
				interCallback.onClose(new JSONObject());
				interCallback = null;
			}
			// Cleared before reloading, so a show during the new load starts another load instead
			// of replaying the closed ad.
			interLoaded = false;
			loadInter();
			return;
		}
		if (rewardCallback != null) {
			JSONObject obj = new JSONObject();
			try {
				// Status is true only if userRewardVerified fired before the video closed.
				obj.put("Status", rewardEarned);
			} catch (Exception e) {
				e.printStackTrace();
			}
			rewardCallback.onClose(obj);
			rewardCallback = null;
		}
		// Reloads even when no listener was waiting.
		loadReward();
	}

	@Override
	public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
		if (debugEnabled) {
			Log.i("AdManager", "[AppLovin - VideoAd] userRewardVerified");
		}
		rewardEarned = true;
	}
}
