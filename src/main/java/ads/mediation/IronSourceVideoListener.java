/*
 * Reports IronSource rewarded-video events to the caller stored in
 * IronSourceAdapter.rewardCallback. The adapter's rewardEarned flag carries the reward through to
 * the close report. Opening resets the reward state, the reward event sets it, and closing sends a
 * Status field and clears the callback. Availability changes are mirrored into rewardLoaded.
 */
package ads.mediation;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.json.JSONObject;

import app.ads.AdManager;

class IronSourceVideoListener implements RewardedVideoListener {
    final IronSourceAdapter adapter;
    // The caller of a video that closed before its reward came, to hear the reward if it follows.
    private AdManager.AdListener closedUnrewarded;

    IronSourceVideoListener(IronSourceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - VideoAd] onRewardedVideoAdClicked : " + placement);
        }
        if (adapter.rewardCallback != null) {
            adapter.rewardCallback.onClick(new JSONObject());
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - VideoAd] onRewardedVideoAdClosed");
        }
        if (adapter.rewardCallback != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("Status", adapter.rewardEarned);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.rewardCallback.onClose(json);
            // Only a close with Status false keeps the caller. On the replay triggered by a late
            // reward, rewardEarned is true, so this resets to null and the caller hears at most
            // two closes.
            closedUnrewarded = adapter.rewardEarned ? null : adapter.rewardCallback;
            adapter.rewardCallback = null;
        }
        // Refreshes rewardLoaded from the SDK; on the replay after a late reward it runs a second
        // time.
        adapter.loadReward();
    }

    @Override
    public void onRewardedVideoAdEnded() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - VideoAd] onRewardedVideoAdEnded");
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - VideoAd] onRewardedVideoAdOpened");
        }
        // A new video starts unrewarded, and a caller left over from an earlier unrewarded close
        // can no longer be replayed.
        adapter.rewardEarned = false;
        closedUnrewarded = null;
        if (adapter.rewardCallback != null) {
            adapter.rewardCallback.onShow(new JSONObject());
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - VideoAd] onRewardedVideoAdRewarded : " + placement);
        }
        // IronSource can send this reward event before or after close; after a close that sent
        // Status false, that caller hears the close again with Status true.
        adapter.rewardEarned = true;
        // The rewardCallback == null test keeps the caller of a video still in progress from being
        // replaced. If the reward comes before the close, the flag alone carries it into the close
        // report.
        if (closedUnrewarded != null && adapter.rewardCallback == null) {
            adapter.rewardCallback = closedUnrewarded;
            onRewardedVideoAdClosed();
        }
    }

    /**
     * A failed show ends as a close with no reward.
     */
    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - VideoAd] " + "onRewardedVideoAdShowFailed : " + error.getErrorMessage());
        }
        // Forced false so that a reward from an earlier video cannot appear as Status true for
        // this failed show.
        adapter.rewardEarned = false;
        onRewardedVideoAdClosed();
    }

    @Override
    public void onRewardedVideoAdStarted() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - VideoAd] onRewardedVideoAdStarted");
        }
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean b) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - VideoAd] onRewardedVideoAvailabilityChanged : " + b);
        }
        // rewardLoaded follows the SDK's pushed availability. rewardLoading is cleared because
        // nothing in IronSourceAdapter sets it true.
        adapter.rewardLoaded = b;
        adapter.rewardLoading = false;
    }
}
