/*
 * Robolectric tests that drive the real AdManager through the bridge of one shared UnityHost. They
 * check placement rules, network order, where views are placed, hiding across the lifecycle, and
 * the callbacks and analytics logs each ad produces. Reflection reaches AdManager's private
 * network list and per-network fields. setUp resets lifecycle state, order and placement rules, so
 * the tests do not depend on one another's leftovers.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.mediation.BaseAdManager;
import app.ads.AdManager;
import app.ads.config.AdConfig;
import app.core.ads.config.AdNetworkConfig;

import com.applovin.adview.AppLovinAdView;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * A network's index in this list picks its value in order(), so this order must match the
     * argument order.
     */
    static final List<String> NETS = Arrays.asList("Admob", "Facebook", "AppLovin", "IronSource");
    static final String SHOW = "logEvent banner_show Bundle[{}]";
    // AdManager keeps the activity of its first initAd: one host for the class.
    static UnityHost unity;

    @Before
    public void setUp() throws Exception {
        if (unity == null) {
            unity = new UnityHost();
            unity.bridge.checkUpdate(0);
        }
        // Pause, stop, resume and destroy in turn take down any banner, native, box or float a
        // previous test left showing, as the tests below each check one of them.
        unity.bridge.onPause();
        unity.bridge.onStop();
        unity.bridge.onResume();
        unity.bridge.onDestroy();
        UnityHost.idle();
        // Admob 1, Facebook 2, AppLovin 3, IronSource 4, so Admob is tried first unless a test
        // reorders.
        order(1, 2, 3, 4);
        JSONObject places = AdConfig.getInstance().config;
        // Placement rules read by showInterstitial: Three shows on its third call, Always on every
        // call these tests make, and Never on none.
        places.put("Three", new JSONObject("{\"Type\":1,\"Param\":3}"));
        places.put("Always", new JSONObject("{\"Type\":2,\"Param\":99}"));
        places.put("Never", new JSONObject("{\"Type\":2,\"Param\":-1}"));
        unity.callbacks.clear();
        FirebaseAnalytics.logged.clear();
    }

    @SuppressWarnings("unchecked")
    static List<BaseAdManager> nets() throws Exception {
        Field f = AdManager.class.getDeclaredField("adList");
        f.setAccessible(true);
        // Returns the list object itself, so adding to it, as the box test does, changes what
        // AdManager iterates.
        return (List<BaseAdManager>) f.get(AdManager.getInstance());
    }

    // the orders of Admob, Facebook, AppLovin, IronSource
    static void order(int... o) throws Exception {
        for (BaseAdManager ad : nets()) {
            AdNetworkConfig c = ad.adConfig;
            // Gives banner, interstitial, video and native the same order and leaves box and float
            // untouched; for example, order(2, 1, 0, 0) gives AppLovin and IronSource 0, Facebook
            // 1 and Admob 2.
            c.bannerOrder = c.interOrder = c.videoOrder = c.nativeOrder = o[NETS.indexOf(ad.getName())];
        }
    }

    // the networks that were handed the ad
    static String holder(String field) throws Exception {
        Field f = BaseAdManager.class.getDeclaredField(field);
        f.setAccessible(true);
        String s = "";
        for (BaseAdManager ad : nets()) {
            // Appends the name of each network whose field is non-null, so a result of "Facebook"
            // means Facebook alone holds that callback.
            s += f.get(ad) != null ? ad.getName() : "";
        }
        return s;
    }

    static ViewGroup content() {
        return unity.activity.findViewById(android.R.id.content);
    }

    static View child(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void bannerShowsInContentReportsAndHidesOnPause() throws Exception {
        unity.bridge.showAd("main", 3, 0);
        UnityHost.await(() -> child(content(), AdView.class) != null);
        View banner = child(content(), AdView.class);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Field sdk = AdView.class.getDeclaredField("listener");
        sdk.setAccessible(true);
        ((AdListener) sdk.get(banner)).onAdOpened();
        unity.bridge.onPause();
        UnityHost.idle();
        assertNull(banner.getParent());
        assertEquals(Arrays.asList(SHOW, "logEvent banner_tap Bundle[{}]"), FirebaseAnalytics.logged);
    }

    @Test
    public void interstitialFollowsCountAndRateRules() throws Exception {
        for (String place : new String[] {"Three", "Three", "Never", "XADPlacementDefault", "Never"}) {
            unity.bridge.showInterstitial(place, 1);
            UnityHost.idle();
        }
        // None of these five calls shows anything: Three is only on its first two calls, Never
        // never shows, and XADPlacementDefault's first call does not.
        assertEquals(0, unity.callbacks.size());
        unity.bridge.showInterstitial("Three", 2);
        UnityHost.idle();
        unity.bridge.showInterstitial("Always", 3);
        UnityHost.idle();
        // an unknown placement shares the default's count: its first call is the default's second
        unity.bridge.showInterstitial("unknown", 4);
        UnityHost.idle();
        unity.bridge.showInterstitial("unknown", 5);
        UnityHost.idle();
        // Each shown interstitial answers twice on its id with an empty object, for show and then
        // close; call 5, the default's third, gets nothing.
        assertEquals(Arrays.asList("2 {}", "2 {}", "3 {}", "3 {}", "4 {}", "4 {}"), unity.callbacks);
    }

    @Test
    public void rewardedVideoClosesWithEarnedStatus() throws Exception {
        assertTrue(unity.bridge.isSupported("video"));
        unity.bridge.showRewardVideo("level", 7);
        UnityHost.idle();
        // Show answers with an empty object, and close answers with Status true for an earned
        // reward.
        assertEquals(Arrays.asList("7 {}", "7 {\"Status\":true}"), unity.callbacks);
    }

    @Test
    public void nativeDrawnByFirstNetworkWithNativeIdAndHiddenOnStop() throws Exception {
        // The first pass uses setUp's order, so Admob draws UnifiedNativeAdView; the reorder at
        // the end of the loop leaves Facebook as the lowest-ordered network with a native id, so
        // it draws MediaView.
        Class<?>[] drawn = {UnifiedNativeAdView.class, MediaView.class};
        for (Class<?> type : drawn) {
            unity.bridge.showNativeAd("menu", 4, 0);
            // Read before any idling: the bottom-gravity container is already the newest content
            // child when showNativeAd returns.
            ViewGroup box = (ViewGroup) content().getChildAt(content().getChildCount() - 1);
            assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) box.getLayoutParams()).gravity);
            UnityHost.await(() -> child(box, type) != null);
            unity.bridge.onStop();
            UnityHost.idle();
            assertNull(box.getParent());
            assertEquals(0, box.getChildCount());
            // AppLovin and IronSource have no native id
            order(2, 1, 0, 0);
        }
    }

    // no real network serves box or float: this one takes them
    static class BoxNetwork extends BaseAdManager {
        ViewGroup box;
        ViewGroup flt;

        @Override public boolean isBoxReady() { return true; }
        @Override public boolean isFloatReady() { return true; }
        @Override public void showBox(ViewGroup c, AdManager.AdListener l) { box = c; }
        @Override public void showFloat(ViewGroup c, AdManager.AdListener l) { flt = c; }
        @Override public void hideBox() { box = null; }
        @Override public void hideFloat() { flt = null; }
    }

    @Test
    public void boxAndFloatGoToTheirContainersAndHideOnResumeAndDestroy() throws Exception {
        BoxNetwork net = new BoxNetwork();
        // Added to AdManager's live list for this test only; the finally block removes it so later
        // tests on the shared host never see it.
        nets().add(net);
        try {
            int n = content().getChildCount();
            unity.bridge.showNativeAd("menu", 5, 1);
            unity.bridge.showNativeAd("menu", 5, 2);
            UnityHost.await(() -> net.box != null && net.flt != null);
            // adType 1 and then 2 each append a container, in call order, right after the n
            // children that were present before.
            assertSame(content().getChildAt(n), net.box);
            assertSame(content().getChildAt(n + 1), net.flt);
            // Resume hides only the box; the float container stays until destroy.
            unity.bridge.onResume();
            assertNull(net.box);
            assertSame(content().getChildAt(n + 1), net.flt);
            unity.bridge.onDestroy();
            assertNull(net.flt);
        } finally {
            nets().remove(net);
        }
    }

    @Test
    public void eachNetworkServesWhenFirstInOrder() throws Exception {
        Class<?>[] banners = {AdView.class, com.facebook.ads.AdView.class, AppLovinAdView.class, IronSourceBannerLayout.class};
        for (int i = 0; i < 4; i++) {
            int[] o = {1, 1, 1, 1};
            // Network i gets order 0 and the rest get 1, which makes it first for every format.
            o[i] = 0;
            order(o);
            unity.callbacks.clear();
            FirebaseAnalytics.logged.clear();
            unity.bridge.showInterstitial("Always", 1);
            // Checked before idling: the interstitial callback is already held by that network
            // alone.
            assertEquals(NETS.get(i), holder("interCallback"));
            UnityHost.idle();
            unity.bridge.showRewardVideo("level", 2);
            assertEquals(NETS.get(i), holder("rewardCallback"));
            UnityHost.idle();
            // The network name serves as the failure message, so it names the pass that broke.
            assertEquals(NETS.get(i), Arrays.asList("1 {}", "1 {}", "2 {}", "2 {\"Status\":true}"), unity.callbacks);
            unity.bridge.showAd("main", 3, 0);
            Class<?> type = banners[i];
            UnityHost.await(() -> child(content(), type) != null && FirebaseAnalytics.logged.contains(SHOW));
            UnityHost.idle();
            assertEquals(NETS.get(i), Arrays.asList("logEvent interstitial_show Bundle[{}]",
                    "logEvent video_show Bundle[{}]", SHOW), FirebaseAnalytics.logged);
            unity.bridge.onPause();
            UnityHost.idle();
            assertNull(child(content(), type));
        }
    }
}
