package ads.mediation;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.json.JSONObject;

/**
 * Turns IronSource rewarded-video events into rewardCallback calls; availability and reward events
 * update the adapter flags.
 */
class IronSourceVideoListener implements RewardedVideoListener {
    final IronSourceAdapter adapter;

    IronSourceVideoListener(IronSourceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - VideoAd] onRewardedVideoAdClicked : " + placement);
        }
        if (adapter.rewardCallback != null) {
            adapter.rewardCallback.onClose(new JSONObject());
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
            adapter.rewardCallback.onClick(json);
            // Cleared after one close so events from the next video do not reach this caller.
            adapter.rewardCallback = null;
        }
        // For IronSource this only re-reads availability; the SDK loads by itself and reports
        // through onRewardedVideoAvailabilityChanged.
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
        // Reset at open, so only an onRewardedVideoAdRewarded after this opening counts toward
        // Status.
        adapter.rewardEarned = false;
        if (adapter.rewardCallback != null) {
            adapter.rewardCallback.onShow(new JSONObject());
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - VideoAd] onRewardedVideoAdRewarded : " + placement);
        }
        // IronSource can send this reward event before or after close; if it arrives after close,
        // the Status already sent stays false.
        adapter.rewardEarned = true;
    }

    /**
     * A failed show sends nothing to rewardCallback, so the caller gets no close.
     */
    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[IronSource - VideoAd] " + "onRewardedVideoAdShowFailed : " + error.getErrorMessage());
        }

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
        // The SDK pushes availability here; this is the main way rewardLoaded becomes true without
        // polling.
        adapter.rewardLoaded = b;
        adapter.rewardLoading = false;
    }
}
