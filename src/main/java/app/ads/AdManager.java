/*
 * Runs several mediation ad networks behind one shared instance. Networks are registered with
 * addAd; then initAd stores the activity, creates the handler, passes the list to AdConfig and
 * preloads every ad format on every network. Banner, native, float and box requests are not shown
 * at once: each stores its container and listener and starts a Timer that posts a message every
 * second. AdHandler then calls the matching tryShow method until a network reports ready.
 * Interstitial and reward requests use the first ready network right away, and interstitials are
 * first filtered by per-placement count or rate rules. Each pick re-sorts the shared list with
 * that format's comparator.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import ads.mediation.BaseAdManager;
import app.ads.config.AdConfig;

import org.json.JSONObject;

public class AdManager {

    /**
     * Callbacks are passed unchanged to the chosen network's show call; this class never invokes
     * them itself.
     */
    public interface AdListener {
        void onShow(JSONObject data);
        void onClick(JSONObject data);
        void onClose(JSONObject data);
    }

    /**
     * showInter indexes values() with the config "Type" minus one, so Type 1 selects the count
     * rule and Type 2 the rate rule.
     */
    public enum InterShowCondition {
        AWInterShowConditionTypeCount,
        AWInterShowConditionTypeRate
    }

    private final static String TAG = "AdManager";
    /**
     * Key used when a placement is null, empty or absent from the config; interCounts then also
     * counts under this key.
     */
    private static final String PLACEMENT_DEFAULT = "XADPlacementDefault";

    // 定时显示Banner
    final static int MSG_TRY_BANNER = 112;
    /**
     * Message codes posted by the ShowTask timers and dispatched in AdHandler.handleMessage; each
     * must stay distinct so the right tryShow method runs.
     */
    final static int MSG_TRY_NATIVE = 113;
    final static int MSG_TRY_FLOAT = 114;
    final static int MSG_TRY_BOX = 115;

    // 广告对象列表
    private List<BaseAdManager> adList;
    /**
     * For each polled format, Requested means a retry timer is running and Showing means a network
     * has been told to show. Show calls are refused while Showing is true, and only the hide
     * methods reset it.
     */
    private boolean bannerRequested = false;
    private boolean bannerShowing = false;
    private boolean nativeRequested = false;
    private boolean nativeShowing = false;
    private boolean floatRequested = false;
    private boolean floatShowing = false;
    private boolean boxRequested = false;
    private boolean boxShowing = false;
    private Timer bannerTimer;
    private AdListener bannerListener;
    private ViewGroup nativeContainer;
    private Timer nativeTimer;
    private AdListener nativeListener;
    private ViewGroup floatContainer;
    private Timer floatTimer;
    private AdListener floatListener;
    private ViewGroup boxContainer;
    private Timer boxTimer;
    private AdListener boxListener;
    // 插屏广告次数
    private Map<String, Integer> interCounts = new HashMap<>();
    public boolean adsEnabled = false;
    /**
     * Set only by prepareAds. Every load, show and hide path checks it, so no network is asked to
     * load or show before initAd has run.
     */
    private boolean loaded = false;
    private boolean debugLog = false;
    private static AdManager _instance;
    /**
     * Set in initAd and read by every order comparator, which then put networks without video
     * support first.
     */
    boolean chineseLocale;
    private Activity activity;

    /**
     * Created in initAd with the no-argument Handler constructor, so it binds to that thread's
     * Looper and the tryShow methods run there rather than on the Timer threads.
     */
    AdHandler handler;

    /**
     * Each network gets the debug flag and the activity and is cleaned up before loaded is set.
     * loaded must be true before loadAllAds runs, because every load method returns early
     * otherwise.
     */
    private void prepareAds() {
        if (adList == null)
            return;

        // 准备广告
        for (BaseAdManager ad : adList) {
            ad.setDebugEnabled(debugLog);
            ad.setActivity(activity);
            ad.onCleanup();
        }

        // 标记为已加载
        loaded = true;

        // 加载广告
        loadAllAds();
    }

    private void loadAllAds() {
        loadBannerAds();
        loadInterAds();
        loadRewardAds();
        loadNativeAds();
        loadFloatAds();
        loadBoxAds();
    }

    /**
     * Asks every network to preload banners, then passes a still-pending banner request on to
     * showBanner.
     */
    private void loadBannerAds() {
        if (debugLog) {
            Log.i(TAG, "loadBannerAds");
        }
        if (!loaded) {
            return;
        }

        for (BaseAdManager ad : adList) {
            ad.loadBanner();
        }

        if (bannerRequested) {
            showBanner(bannerListener);
        }
    }

    private void loadBoxAds() {
        if (debugLog) {
            Log.i(TAG, "loadBoxAds");
        }
        if (!loaded) {
            return;
        }

        for (BaseAdManager ad : adList) {
            ad.loadBox();
        }

        // Re-issues a box request only while a container is still held; hideBox clears it.
        if (boxRequested && boxContainer != null) {
            showBox(boxContainer, boxListener);
        }
    }

    private void loadFloatAds() {
        if (debugLog) {
            Log.i(TAG, "loadFloatAds");
        }
        if (!loaded) {
            return;
        }

        for (BaseAdManager ad : adList) {
            ad.loadFloat();
        }

        if (floatRequested && floatContainer != null) {
            showFloat(floatContainer, floatListener);
        }
    }

    private void loadInterAds() {
        if (debugLog) {
            Log.i(TAG, "loadInterAds");
        }
        if (!loaded) {
            return;
        }

        for (BaseAdManager ad : adList) {
            ad.loadInter();
        }
    }

    private void loadNativeAds() {
        if (debugLog) {
            Log.i(TAG, "loadNativeAds");
        }
        if (!loaded) {
            return;
        }

        for (BaseAdManager ad : adList) {
            ad.loadNative();
        }

        if (nativeRequested && nativeContainer != null) {
            showNative(nativeContainer, nativeListener);
        }
    }

    private void loadRewardAds() {
        if (debugLog) {
            Log.i(TAG, "loadRewardAds");
        }
        if (!loaded) {
            return;
        }

        for (BaseAdManager ad : adList) {
            ad.loadReward();
        }
    }

    /**
     * Clearing bannerRequested is what ends polling. A tick already queued still reaches
     * tryShowBanner, which sees the flag off and stops again.
     */
    private void stopTryShowBanner() {
        if (debugLog) {
            Log.i(TAG, "stopTryShowBanner");
        }

        bannerRequested = false;

        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }

    private void stopTryShowBox() {
        if (debugLog)
            Log.i(TAG, "stopTryShowBox");

        boxRequested = false;

        if (boxTimer != null) {
            boxTimer.cancel();
            boxTimer = null;
        }
    }

    private void stopTryShowFloat() {
        if (debugLog)
            Log.i(TAG, "stopTryShowFloat");

        floatRequested = false;

        if (floatTimer != null) {
            floatTimer.cancel();
            floatTimer = null;
        }
    }

    private void stopTryShowNative() {
        if (debugLog)
            Log.i(TAG, "stopTryShowNative");

        nativeRequested = false;

        if (nativeTimer != null) {
            nativeTimer.cancel();
            nativeTimer = null;
        }
    }

    /**
     * Runs on the handler thread once per timer tick. The list is re-sorted on every tick, so the
     * ready network with the lowest bannerOrder wins. bannerShowing is set and the timer cancelled
     * before the network's showBanner is called, so a tick that arrives afterward stops at the
     * guard.
     */
    private void tryShowBanner() {
        if (debugLog) {
            Log.i(TAG, "tryShowBanner");
        }

        if (!bannerRequested || bannerShowing) {
            stopTryShowBanner();
            return;
        }

        Collections.sort(adList, new BannerOrderComparator(this));

        for (BaseAdManager ad : adList) {
            // Networks that are not ready are skipped, and polling goes on at the next tick if
            // none is ready.
            if (ad.isBannerReady()) {
                bannerShowing = true;
                stopTryShowBanner();
                ad.showBanner(bannerListener);
                break;
            }
        }
    }

    private void tryShowBox() {
        if (debugLog) {
            Log.i(TAG, "tryShowBox");
        }

        // A null container means hideBox ran after the request, so polling ends without showing
        // anything.
        if (!boxRequested || boxContainer == null || boxShowing) {
            stopTryShowBox();
            return;
        }

        Collections.sort(adList, new BoxOrderComparator(this));

        for (BaseAdManager ad : adList) {
            if (ad.isBoxReady()) {
                boxShowing = true;
                stopTryShowBox();
                ad.showBox(boxContainer, boxListener);
                break;
            }
        }
    }

    private void tryShowFloat() {
        if (debugLog)
            Log.i(TAG, "tryShowFloat");

        if (!floatRequested || floatContainer == null || floatShowing) {
            stopTryShowFloat();
            return;
        }

        Collections.sort(adList, new FloatOrderComparator(this));

        for (BaseAdManager ad : adList) {
            if (ad.isFloatReady()) {
                floatShowing = true;
                stopTryShowFloat();
                ad.showFloat(floatContainer, floatListener);
                break;
            }
        }
    }

    private void tryShowNative() {
        if (debugLog)
            Log.i(TAG, "tryShowNative");

        if (!nativeRequested || nativeContainer == null || nativeShowing) {
            stopTryShowNative();
            return;
        }

        Collections.sort(adList, new NativeOrderComparator(this));

        for (BaseAdManager ad : adList) {
            if (ad.isNativeReady()) {
                nativeShowing = true;
                stopTryShowNative();
                ad.showNative(nativeContainer, nativeListener);
                break;
            }
        }
    }

    /**
     * Lifecycle calls are forwarded to every registered network whether or not initAd has run.
     */
    public void onDestroy() {

        if (debugLog) {
            Log.i(TAG, "onDestroy");
        }

        for (BaseAdManager ad : adList) {
            ad.onDestroy();
        }
    }

    public void onPause() {

        if (debugLog) {
            Log.i(TAG, "onPause");
        }

        for (BaseAdManager ad : adList) {
            ad.onPause();
        }
    }

    public void onResume() {

        if (debugLog) {
            Log.i(TAG, "onResume");
        }

        for (BaseAdManager ad : adList) {
            ad.onResume();
        }
    }

    /**
     * Creates the single instance on first use with an empty list. Networks added after initAd
     * never get the debug flag, the activity or a load call from prepareAds.
     */
    public static AdManager getInstance() {
        if (_instance == null) {
            _instance = new AdManager();
            _instance.adList = new ArrayList<>();
        }
        return _instance;
    }

    public void addAd(BaseAdManager ad) {
        adList.add(ad);
    }

    /**
     * The placement only reaches the log here. The ad shown comes from the first ready reward
     * network in videoOrder; nothing happens before initAd or when no network is ready.
     */
    public void showVideo(String placement, AdListener listener) {

        if (placement == null || placement.isEmpty())
            placement = PLACEMENT_DEFAULT;

        if (debugLog)
            Log.i(TAG, "showVideo:" + placement);

        if (!loaded) return;
        Collections.sort(adList, new VideoOrderComparator(this));
        for (BaseAdManager ad : adList) {
            if (ad.isRewardReady()) {
                ad.showVideo(listener);
                break;
            }
        }
    }

    /**
     * A non-null nativeContainer marks a request in progress or an ad already shown, so further
     * calls are ignored until hideNative. stopTryShowNative must run before nativeRequested is
     * set, because it clears that flag. The first tick fires at once, then every 1000 ms.
     */
    public void showNative(ViewGroup adContainer, AdListener listener) {
        if (debugLog)
            Log.i(TAG, "showNative");

        if (!loaded || nativeContainer != null || nativeShowing)
            return;

        stopTryShowNative();
        nativeRequested = true;
        nativeContainer = adContainer;
        nativeListener = listener;
        nativeTimer = new Timer();
        nativeTimer.schedule(new NativeShowTask(this), 0, 1000);
    }

    /**
     * The container is cleared even before initAd, so a later showNative is not blocked.
     * nativeShowing is reset and the networks are told to hide only once loaded.
     */
    public void hideNative() {
        if (debugLog)
            Log.i(TAG, "hideNative");

        nativeContainer = null;
        stopTryShowNative();
        if (!loaded) return;
        nativeShowing = false;
        for (BaseAdManager ad : adList) {
            ad.hideNative();
        }
    }

    /**
     * Returns true when any network has a reward ad ready, regardless of order, and false before
     * initAd.
     */
    public boolean isVideoReady() {
        if (debugLog)
            Log.i(TAG, "isVideoReady");
        if (!loaded) return false;
        boolean ret = false;
        for (BaseAdManager ad : adList) {
            if (ad.isRewardReady()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public void setDebug(boolean debug) {
        debugLog = debug;
    }

    /**
     * Ignored once loaded, or when appId is null or empty. The handler must exist before
     * prepareAds sets loaded, because timers start only once loaded is true and their tasks post
     * to this handler.
     */
    public void initAd(Activity activity, String appId) {

        if (debugLog) {
            Log.i(TAG, "initAd : " + appId);
        }

        if (loaded || appId == null || appId.isEmpty())
            return;

        this.activity = activity;

        String locale = Locale.getDefault().toString();
        // Locale.toString gives forms such as zh_CN or zh_CN_#Hans, so both the country tag and
        // the script tag are matched.
        chineseLocale = locale.contains("zh_CN") || locale.contains("Hans");

        handler = new AdHandler(this);

        // 加载配置
        AdConfig.getInstance().init(this.activity, appId, adList);

        // 准备广告
        prepareAds();

    }

    public void showFloat(ViewGroup floatContainer, AdListener listener) {
        if (debugLog) {
            Log.i(TAG, "showFloat");
        }

        if (!loaded || this.floatContainer != null || floatShowing)
            return;

        stopTryShowFloat();
        floatRequested = true;
        this.floatContainer = floatContainer;
        floatListener = listener;
        floatTimer = new Timer();
        floatTimer.schedule(new FloatShowTask(this), 0, 1000);
    }

    public void hideFloat() {
        if (debugLog) {
            Log.i(TAG, "hideFloat");
        }

        floatContainer = null;
        stopTryShowFloat();
        if (!loaded) return;
        floatShowing = false;
        for (BaseAdManager ad : adList) {
            ad.hideFloat();
        }
    }

    /**
     * Banners take no container, so the guard uses bannerRequested where the other polled formats
     * check their container.
     */
    public void showBanner(AdListener listener) {

        if (debugLog) {
            Log.i(TAG, "showBanner");
        }

        if (!loaded || bannerRequested || bannerShowing)
            return;

        stopTryShowBanner();
        bannerRequested = true;
        bannerListener = listener;
        bannerTimer = new Timer();
        bannerTimer.schedule(new BannerShowTask(this), 0, 1000);
    }

    public void hideBox() {
        if (debugLog) {
            Log.i(TAG, "hideBox");
        }

        boxContainer = null;
        stopTryShowBox();
        if (!loaded) return;
        boxShowing = false;
        for (BaseAdManager ad : adList) {
            ad.hideBox();
        }
    }

    /**
     * There is no container to clear; bannerShowing is reset only after initAd.
     */
    public void hideBanner() {
        if (debugLog) {
            Log.i(TAG, "hideBanner");
        }

        stopTryShowBanner();
        if (!loaded) return;
        bannerShowing = false;
        for (BaseAdManager ad : adList) {
            ad.hideBanner();
        }
    }

    /**
     * Decides from AdConfig whether this call may show, then shows the first ready network in
     * interOrder.
     */
    public void showInter(String placement, AdListener listener) {

        if (placement == null || placement.isEmpty())
            placement = PLACEMENT_DEFAULT;

        if (debugLog)
            Log.i(TAG, "showInter:" + placement);

        if (!loaded)
            return;

        boolean showInter = true;

        try {

            // For an unknown placement, both the config lookup and the counter use the default
            // key.
            JSONObject pData = AdConfig.getInstance().config.optJSONObject(placement);
            if (pData == null)
                placement = PLACEMENT_DEFAULT;

            // These defaults apply when neither key has config: the count rule with threshold 1,
            // so every call shows.
            InterShowCondition interShowType = InterShowCondition.AWInterShowConditionTypeCount;
            int showValue = 1;
            int count = 0;

            if (pData == null)
                pData = AdConfig.getInstance().config.optJSONObject(placement);

            if (pData != null) {
                int type = pData.optInt("Type");
                // Type 1 selects count and 2 selects rate. A missing Type reads as 0, and it or
                // any other value goes to the catch below.
                interShowType = InterShowCondition.values()[type - 1];
                showValue = pData.optInt("Param", 2);
            }

            // With Param 3, the stored count goes 1, then 2. The third call reaches 3, shows and
            // stores 0, so one call in three shows.
            if (interShowType == InterShowCondition.AWInterShowConditionTypeCount) {

                count = 1;

                if (interCounts.containsKey(placement))
                    count += interCounts.get(placement);

                showInter = count >= showValue;
                if (showInter)
                    count = 0;

                interCounts.put(placement, count);

            } else if (interShowType == InterShowCondition.AWInterShowConditionTypeRate) {

                // nextInt(100) yields 0 to 99 and the check is inclusive. Param 30 therefore shows
                // for 31 of the 100 values, and Param 99 or more always shows.
                count = new Random().nextInt(100);

                showInter = count <= showValue;
            }

            if (debugLog)
                Log.i(TAG, "showInter:" + placement + " Type:" + interShowType + " Param:" + showValue + " Count:" + count + " CanShow:" + showInter);

        } catch (Exception e) {

            // An exception thrown before a rule runs leaves showInter true, so the interstitial is
            // still attempted.
            e.printStackTrace();

            if (debugLog)
                Log.i(TAG, "showInter exception error:" + placement + " CanShow: " + showInter);
        }

        if (showInter) {
            // The sort reorders the shared adList in place, so later format choices start from the
            // order left here.
            Collections.sort(adList, new InterOrderComparator(this));

            for (BaseAdManager ad : adList) {
                if (ad.isInterReady()) {
                    ad.showInter(listener);
                    break;
                }
            }
        }
    }

    public void showBox(ViewGroup boxContainer, AdListener listener) {
        if (debugLog) {
            Log.i(TAG, "showBox");
        }

        if (!loaded || this.boxContainer != null || boxShowing)
            return;

        stopTryShowBox();
        boxRequested = true;
        this.boxContainer = boxContainer;
        boxListener = listener;
        boxTimer = new Timer();
        boxTimer.schedule(new BoxShowTask(this), 0, 1000);
    }

    /**
     * |= is used rather than || so every network receives the key event even after one has
     * consumed it. The result is true if any network consumed it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (debugLog) {
            Log.i(TAG, "onKeyDown : " + keyCode);
        }
        boolean bResult = false;
        for (BaseAdManager ad : adList) {
            bResult |= ad.onKeyDown(keyCode, event);
        }
        return bResult;
    }

    /**
     * Holds the manager only weakly, so queued messages do not keep it reachable. Messages that
     * arrive after it is collected, or that carry an unknown code, are dropped.
     */
    static class AdHandler extends Handler {

        private final WeakReference<AdManager> adRef;

        public AdHandler(AdManager manager) {
            adRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {

            AdManager manager = adRef.get();

            super.handleMessage(msg);

            if (manager == null)
                return;

            switch (msg.what) {
                case MSG_TRY_BANNER:
                    manager.tryShowBanner();
                    break;
                case MSG_TRY_BOX:
                    manager.tryShowBox();
                    break;
                case MSG_TRY_FLOAT:
                    manager.tryShowFloat();
                    break;
                case AdManager.MSG_TRY_NATIVE:
                    manager.tryShowNative();
                    break;
            }

        }
    }
}
