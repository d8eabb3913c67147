/*
 * Connects the Google Mobile Ads SDK to the shared ad manager interface. A static initializer
 * registers one instance with AdManager. setActivity starts SDK initialization when an app id is
 * set, and AdmobInitListener and AdmobHandler then start the first loads. Each format keeps its
 * state in the loading and loaded flags inherited from BaseAdManager: load methods do nothing
 * before sdkInitialized or while a load is in flight, the listener classes update the flags when a
 * load ends, and show methods either display a ready ad or start a load. The listener passed to
 * each show method is stored so the listener classes can report show, click and close to it.
 */
package ads.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.AppUtils;
import app.ads.AdManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.json.JSONObject;

public class AdmobAdManager extends BaseAdManager {

	private static final String NETWORK_NAME = "Admob";

	/**
	 * Message code that AdmobInitListener sends to initHandler; AdmobHandler starts the first load
	 * of every format when it receives it.
	 */
	static final int MSG_INIT_COMPLETE = 111;

	/**
	 * Filled in loadBanner and read in showBanner to turn the banner's dp height into pixels. Both
	 * are set in the same branch as bannerView, so it is non-null whenever showBanner reaches that
	 * code.
	 */
	private DisplayMetrics displayMetrics;

	/**
	 * A new view is built by each loadBanner call that passes its guards. It stays GONE until
	 * showBanner adds it to the activity's content.
	 */
	AdView bannerView;
	InterstitialAd interstitialAd;
	private RewardedAd rewardedAd;

	/**
	 * Created only when an app id is configured; AdmobInitListener sends its completion message
	 * here.
	 */
	Handler initHandler;
	/**
	 * Container last passed to showNative. While it is non-null, AdmobNativeLoadedListener shows
	 * each newly loaded ad into it; hideNative clears it.
	 */
	ViewGroup nativeContainer;
	/**
	 * Current native ad. loadNative destroys it before requesting a replacement, and
	 * AdmobNativeLoadedListener sets the new one.
	 */
	UnifiedNativeAd nativeAd;

	static {
		// Runs when the class is loaded and registers one instance with the shared AdManager;
		// adConfig and setActivity configure it later.
		AdManager.getInstance().addAd(new AdmobAdManager());
	}

	@Override
	public String getName() { return NETWORK_NAME; }

	@Override
	public boolean supportsVideo() {
		return true;
	}

	@Override
	public void setActivity(Activity _activity) {
		// Stores the activity first, because SDK initialization and every ad view created later
		// use it.
		super.setActivity(_activity);

		if (debugEnabled) {
			Log.i("AdManager", "[Admob] Init Ad - " + adConfig.toString());
		}

		// Without an app id nothing is initialized, so sdkInitialized stays false and every load
		// method in this class does nothing.
		if (adConfig.appId != null && !adConfig.appId.isEmpty()) {
			// Initialize the Mobile Ads SDK. Load an ad once the initialization is complete.
			MobileAds.initialize(activity, new AdmobInitListener(this));

			initHandler = new AdmobHandler(this);
		}
	}

	@Override
	public void onDestroy() {
		if (debugEnabled) {
			Log.i("AdManager", "[Admob] onDestroy");
		}
		// Releases the banner view and the native ad. The interstitial is only dropped, and the
		// rewarded ad is left as is.
		if (bannerView != null) {
			bannerView.destroy();
			bannerView = null;
		}

		if (interstitialAd != null) {
			interstitialAd = null;
		}

		if (nativeAd != null) {
			nativeAd.destroy();
			nativeAd = null;
		}
	}

	@Override
	public void loadBanner() {

		if (sdkInitialized) {

			// The guard stops a repeat call from replacing a view that is still loading;
			// AdmobBannerListener clears bannerLoading when the load succeeds or fails.
			if (bannerLoading) {
				return;
			}

			if (debugEnabled) {
				Log.i("AdManager", "[Admob] loadBannerAds");
			}

			if (adConfig.bannerId != null && !adConfig.bannerId.isEmpty()) {

				bannerView = new AdView(activity);
				bannerView.setAdUnitId(adConfig.bannerId);
				displayMetrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				// Converts pixels to dp, the unit the adaptive size call takes; for example, 1080
				// px at density 2.625 gives 411 dp.
				int width = (int) (displayMetrics.widthPixels / displayMetrics.density);
				bannerView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width));
				bannerView.setAdListener(new AdmobBannerListener(this));

				AdRequest adRequest = new AdRequest.Builder().build();

				// Start loading the ad in the background.
				bannerView.setVisibility(View.GONE);
				// The view stays hidden while it loads. Setting the flags before loadAd means
				// AdmobBannerListener's result is what remains afterwards.
				bannerLoaded = false;
				bannerLoading = true;
				bannerView.loadAd(adRequest);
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
				Log.i("AdManager", "[Admob] loadInterAds");
			}

			if (adConfig.interId != null && !adConfig.interId.isEmpty()) {

				// Each call that passes the guards replaces any earlier InterstitialAd with a new
				// object and listener.
				interstitialAd = new InterstitialAd(activity);
				interstitialAd.setAdUnitId(adConfig.interId);
				interstitialAd.setAdListener(new AdmobInterstitialListener(this));

				AdRequest adRequest = new AdRequest.Builder().build();

				// Start loading the ad in the background.
				interLoaded = false;
				interLoading = true;
				interstitialAd.loadAd(adRequest);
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
				Log.i("AdManager", "[Admob] loadRewardAds");
			}

			if (adConfig.rewardId != null && !adConfig.rewardId.isEmpty()) {
				rewardLoaded = false;
				// rewardLoading stays true until AdmobRewardLoadListener reports success or
				// failure, and it blocks new loads in the meantime.
				rewardLoading = true;
				rewardedAd = new RewardedAd(activity, adConfig.rewardId);
				AdRequest adRequest = new AdRequest.Builder().build();
				rewardedAd.loadAd(adRequest, new AdmobRewardLoadListener(this));
			}
		}
	}

	@Override
	public void loadNative() {
		if (sdkInitialized) {
			if (nativeLoading) {
				return;
			}
			if (debugEnabled) {
				Log.i("AdManager", "[Admob] loadNativeAds");
			}
			if (adConfig.nativeId != null && !adConfig.nativeId.isEmpty()) {
				// The previous ad is destroyed before the new request, so only one native ad is
				// held. While the load runs, showNative sees null and calls loadNative, which
				// returns early because nativeLoading is set.
				if (nativeAd != null) {
					nativeAd.destroy();
					nativeAd = null;
				}
				nativeLoaded = false;
				nativeLoading = true;
				// The loaded ad arrives through AdmobNativeLoadedListener; failures and clicks go
				// to AdmobNativeListener.
				AdLoader adLoader = new AdLoader.Builder(activity, adConfig.nativeId)
						.forUnifiedNativeAd(new AdmobNativeLoadedListener(this))
						.withAdListener(new AdmobNativeListener(this))
						.build();
				adLoader.loadAd(new AdRequest.Builder().build());
			}
		}
	}

	@Override
	public void showBanner(AdManager.AdListener listener) {
		if (debugEnabled) {
			Log.i("AdManager", "[Admob] showBanner");
		}
		// bannerShown records the request even when no view exists yet, so
		// AdmobBannerListener.onAdLoaded can show the banner once it loads.
		bannerShown = true;
		bannerCallback = listener;
		if (bannerView != null) {
			// Detaching first lets showBanner run again without adding the view twice.
			AppUtils.removeFromParent(bannerView);
			// Converts the ad size height from dp to pixels; for example, 50 dp at density 3 gives
			// 150 px.
			int height = (int) (bannerView.getAdSize().getHeight() * displayMetrics.density);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			activity.addContentView(bannerView, params);
			bannerView.setVisibility(View.VISIBLE);
			if (bannerCallback != null) {
				bannerCallback.onShow(new JSONObject());
			}
		} else {
			// With no view yet, this only starts a load; the banner appears later through
			// AdmobBannerListener.
			loadBanner();
		}
	}

	@Override
	public void hideBanner() {
		if (debugEnabled) {
			Log.i("AdManager", "[Admob] hideBanner");
		}

		// Cleared before the check, so a banner that finishes loading afterwards is not shown by
		// the listener.
		bannerShown = false;

		if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
			AppUtils.removeFromParent(bannerView);
			bannerView.setVisibility(View.GONE);
			if (bannerCallback != null) {
				// Hiding is reported through onClose, and the listener is then dropped.
				bannerCallback.onClose(new JSONObject());
				bannerCallback = null;
			}

			// Reloads into the same view right after hiding it, so the next showBanner has a fresh
			// ad. bannerLoading keeps loadBanner from building a new view in the meantime.
			bannerLoaded = false;
			bannerLoading = true;
			bannerView.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	public void showInter(AdManager.AdListener listener) {
		if(debugEnabled) { Log.i("AdManager", "[Admob] showInter"); }
		// The listener is stored even when no ad is ready; AdmobInterstitialListener later reports
		// show, click and close to it.
		interCallback = listener;
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				// Re-requests on the existing object. A finished load does not show the ad, so
				// showInter has to be called again.
				interLoading = true;
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		} else {
			loadInter();
		}
	}

	@Override
	public void showVideo(AdManager.AdListener listener) {
		if (debugEnabled) { Log.i("AdManager", "[Admob] showVideo"); }
		rewardCallback = listener;
		if (rewardedAd != null && rewardedAd.isLoaded()) {
			// Reset just before showing, so AdmobRewardCallback reports only a reward earned
			// during this showing.
			rewardEarned = false;
			rewardedAd.show(activity, new AdmobRewardCallback(this));
		} else {
			// Only a load starts here; nothing is shown when it finishes, so showVideo has to be
			// called again.
			loadReward();
		}
	}

	@Override
	public void showNative(ViewGroup _nativeContainer, AdManager.AdListener listener) {
		if (debugEnabled) {
			Log.i("AdManager", "[Admob] showNative");
		}
		// Container and listener are stored before the null check, so AdmobNativeLoadedListener
		// can call back into showNative with them once an ad arrives.
		nativeContainer = _nativeContainer;
		nativeCallback = listener;
		if (nativeAd == null) {
			loadNative();
			return;
		}
		try {
			nativeContainer.removeAllViews();
			nativeContainer.setVisibility(View.VISIBLE);
			// Builds the ad view in code: an image, a MediaView and the headline, each filling the
			// container and layered in that order.
			UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
			ImageView adImage = new ImageView(activity);
			// Uses the first image, or the icon if there are no images; with neither, the
			// ImageView stays empty.
			if (nativeAd.getImages().size() > 0) {
				adImage.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
			} else if (nativeAd.getIcon() != null) {
				adImage.setImageDrawable(nativeAd.getIcon().getDrawable());
			}
			adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			adView.addView(adImage, layoutParams);
			adView.setImageView(adImage);

			MediaView adMedia = new MediaView(activity);
			adView.addView(adMedia, layoutParams);
			adView.setMediaView(adMedia);

			TextView adTitle = new TextView(activity);
			adTitle.setText(nativeAd.getHeadline());
			adTitle.setBackgroundColor(Color.TRANSPARENT);
			adTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			adView.addView(adTitle, layoutParams);
			adView.setHeadlineView(adTitle);

			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			adView.setNativeAd(nativeAd);

			nativeContainer.addView(adView, layoutParams);
			if (nativeCallback != null) {
				nativeCallback.onShow(new JSONObject());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void hideNative() {
		if (debugEnabled) {
			Log.i("AdManager", "[Admob] hideNative");
		}
		// Does nothing if no container is held. Dropping the container reference stops
		// AdmobNativeLoadedListener from showing the next ad in it.
		if (nativeContainer != null) {
			nativeContainer.setVisibility(View.GONE);
			nativeContainer.removeAllViews();
			AppUtils.removeFromParent(nativeContainer);
			nativeContainer = null;
			if (nativeCallback != null) {
				nativeCallback.onClose(new JSONObject());
				nativeCallback = null;
			}
			// Preloads a replacement; loadNative destroys the ad that was just shown.
			loadNative();
		}
	}

	@Override
	public boolean isRewardReady() {
		if (debugEnabled) { Log.i("AdManager", "[Admob] isVideoReady:" + rewardLoaded); }
		// Unlike the base version, this returns false before init. It starts a load only when
		// there is no ad object, or when the ad is neither loaded nor loading; for example, loaded
		// false and loading true just returns false.
		if (!sdkInitialized) {
			return false;
		}
		if (rewardedAd == null || (!rewardLoaded && !rewardLoading)) {
			loadReward();
		}
		return rewardLoaded;
	}
}
