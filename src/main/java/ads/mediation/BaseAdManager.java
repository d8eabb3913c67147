/*
 * Holds shared state and default behaviour for one ad network: loaded and loading flags for each
 * format, the listener passed to each show call, and switches for SDK readiness and debug logging.
 * Subclasses and their listener classes read and write this state directly. Every load, show and
 * hide method here is empty, so a network that does not override one ignores that format. Each
 * isXReady method starts a load when its format is not loaded, yet still returns the current flag,
 * so callers poll until it turns true.
 */
package ads.mediation;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import app.ads.AdManager;
import app.ads.AdManager.AdListener;
import app.core.ads.config.AdNetworkConfig;

public class BaseAdManager {

	protected static final String LOG_TAG = "AdManager";

	/**
	 * A loaded flag means an ad is ready to show. A loading flag means a request is in flight, and
	 * subclasses use it to refuse a second load.
	 */
	protected boolean bannerLoaded = false;
	protected boolean interLoaded = false;
	protected boolean rewardLoaded = false;
	protected boolean nativeLoaded = false;
	protected boolean floatLoaded = false;
	protected boolean boxLoaded = false;
	protected boolean bannerLoading = false;
	protected boolean interLoading = false;
	protected boolean rewardLoading = false;
	protected boolean nativeLoading = false;
	protected boolean floatLoading = false;
	protected boolean boxLoading = false;

	/**
	 * AdmobAdManager sets this in showBanner and clears it in hideBanner, so a banner that loads
	 * later knows whether to appear.
	 */
	protected boolean bannerShown = false;
	/**
	 * Set when the user earns a reward, reported when the rewarded ad closes, and reset before
	 * each showing.
	 */
	protected boolean rewardEarned = false;

	protected Activity activity;

	/**
	 * Holds the listener from the latest show call for each format. Listener classes call onShow,
	 * onClick and onClose on it, and some set it to null after a close.
	 */
	protected AdManager.AdListener bannerCallback;
	protected AdManager.AdListener interCallback;
	protected AdManager.AdListener rewardCallback;
	protected AdManager.AdListener nativeCallback;
	protected AdManager.AdListener floatCallback;
	protected AdManager.AdListener boxCallback;

	/**
	 * Set by a network's init listener; AdmobAdManager's load methods do nothing until it is true.
	 */
	protected boolean sdkInitialized = false;
	protected boolean debugEnabled = false;

	/**
	 * AdmobAdManager reads the app id from it in setActivity and the unit ids in each load method.
	 */
	public AdNetworkConfig adConfig = new AdNetworkConfig();

	public void setDebugEnabled(boolean _debugEnabled) {
		debugEnabled = _debugEnabled;
	}

	/**
	 * The first call on an unloaded banner starts a load and returns false at once; a call after
	 * the listener has set bannerLoaded returns true.
	 */
	public boolean isBannerReady() {
		if (!bannerLoaded) {
			loadBanner();
		}
		return bannerLoaded;
	}

	public boolean isBoxReady() {
		if (!boxLoaded) {
			loadBox();
		}
		return boxLoaded;
	}

	public boolean isFloatReady() {
		if (!floatLoaded) {
			loadFloat();
		}
		return floatLoaded;
	}

	public boolean isInterReady() {
		if (!interLoaded) {
			loadInter();
		}
		return interLoaded;
	}

	public boolean isNativeReady() {
		if (!nativeLoaded) {
			loadNative();
		}
		return nativeLoaded;
	}

	/**
	 * AdmobAdManager overrides this to also check sdkInitialized and whether a load is already
	 * running.
	 */
	public boolean isRewardReady() {
		if (!rewardLoaded) {
			loadReward();
		}
		return rewardLoaded;
	}

	public void setActivity(Activity _activity) {
		activity = _activity;
	}

	public String getName() { return "Base"; }

	public void loadBanner() { }

	public void loadInter() { }

	public void loadNative() { }

	public void loadReward() { }

	public void loadBox() { }

	public void loadFloat() { }

	public boolean supportsVideo() { return false; }

	public void showBanner(AdListener listener) { }

	public void showBox(ViewGroup boxContainer, AdListener listener) { }

	public void hideBanner() { }

	public void showInter(AdListener listener) { }

	public void showFloat(ViewGroup floatContainer, AdListener listener) { }

	public void showVideo(AdListener listener) {  }

	public void showNative(ViewGroup nativeContainer, AdListener listener) { }

	public void hideNative() { }

	/**
	 * By default the key is reported as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onCleanup() { }

	public void hideFloat() { }

	public void hideBox() { }

	public void onDestroy() { }

	public void onResume() { }

	public void onPause() { }
}
