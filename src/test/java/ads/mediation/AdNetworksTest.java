/*
 * Robolectric tests that build network adapters directly, set their fields by hand and record each
 * listener call as text in heard, without going through AdManager's list. One test checks that
 * native and banner requests made before loading are drawn once the main looper runs. The other
 * feeds in SDK failure, open, close and reward events and checks the show and close payloads that
 * result.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.AdManager;

import com.facebook.ads.MediaView;
import com.google.android.gms.ads.AdError;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The networks' own state and SDK events, on adapters of their own outside AdManager's list. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {
    /**
     * Each entry is the event word plus the payload's JSON text, so both the order and the Status
     * values are compared as one list.
     */
    final List<String> heard = new ArrayList<>();
    final AdManager.AdListener caller = new AdManager.AdListener() {
        @Override public void onShow(JSONObject data) { heard.add("show " + data); }
        @Override public void onClick(JSONObject data) { heard.add("tap " + data); }
        @Override public void onClose(JSONObject data) { heard.add("close " + data); }
    };

    @Test
    public void nativeAndBannerAskedForBeforeLoadShowOnceLoaded() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FacebookAdapter facebook = new FacebookAdapter();
        facebook.activity = activity;
        facebook.adConfig.nativeId = "native";
        facebook.adConfig.bannerId = "banner";
        FrameLayout box = new FrameLayout(activity);
        facebook.showNative(box, caller);
        facebook.showBanner(caller);
        IronSourceAdapter ironSource = new IronSourceAdapter();
        ironSource.activity = activity;
        ironSource.sdkInitialized = true;
        ironSource.showBanner(caller);
        // Drains the main looper so queued work runs before any check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.getChildAt(0) instanceof MediaView);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Both banners end up as the last two content children, with Facebook's first.
        assertSame(facebook.bannerView, content.getChildAt(content.getChildCount() - 2));
        assertSame(ironSource.bannerLayout, content.getChildAt(content.getChildCount() - 1));
        // The native ad, the Facebook banner and the IronSource banner each report one show with
        // an empty payload.
        assertEquals(List.of("show {}", "show {}", "show {}"), heard);
    }

    @Test
    public void failedShowsCloseAndRewardAfterCloseIsReported() {
        IronSourceAdapter ironSource = new IronSourceAdapter();
        IronSourceVideoListener video = new IronSourceVideoListener(ironSource);
        ironSource.rewardCallback = caller;
        video.onRewardedVideoAdShowFailed(new IronSourceError(509, "no ads"));
        // The callback is assigned again before the next sequence of events.
        ironSource.rewardCallback = caller;
        video.onRewardedVideoAdOpened();
        video.onRewardedVideoAdClosed();
        // Closing before the reward reports Status false; a reward that arrives after the close
        // produces a second close with Status true.
        video.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
        ironSource.interCallback = caller;
        // A failed interstitial closes with an empty payload, unlike the video failures.
        new IronSourceInterstitialListener(ironSource).onInterstitialAdShowFailed(new IronSourceError(520, "no ads"));
        AdmobAdManager admob = new AdmobAdManager();
        admob.rewardCallback = caller;
        // Admob's rewarded failure reports a close with Status false, as IronSource's does.
        new AdmobRewardCallback(admob).onRewardedAdFailedToShow(new AdError("expired"));
        assertEquals(List.of("close {\"Status\":false}", "show {}", "close {\"Status\":false}",
                "close {\"Status\":true}", "close {}", "close {\"Status\":false}"), heard);
    }
}
