/*
 * Tracks an Audience Network rewarded video for FacebookAdapter. Load results set rewardLoaded and
 * rewardLoading, and the shared rewardEarned flag carries the outcome from completion to close.
 * The code expects the impression first, then completion if the video is watched, then close. The
 * impression resets rewardEarned, completion sets it, and close reports it to the stored callback
 * and preloads the next video.
 */
package ads.mediation;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

import org.json.JSONObject;

class FacebookVideoListener implements RewardedVideoAdListener {
    final FacebookAdapter adapter;

    FacebookVideoListener(FacebookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - VideoAd] onAdClicked");
        }
        if (adapter.rewardCallback != null) {
            adapter.rewardCallback.onClick(new JSONObject());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - VideoAd] onAdLoaded");
        }
        adapter.rewardLoaded = true;
        adapter.rewardLoading = false;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - VideoAd] onError Code:" + adError.getErrorCode() + " Msg:" + adError.getErrorMessage());
        }
        // A failed load also clears rewardEarned. rewardCallback is not told and stays stored.
        adapter.rewardLoaded = false;
        adapter.rewardLoading = false;
        adapter.rewardEarned = false;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - VideoAd] onLoggingImpression");
        }
        // Reset at the impression so a reward from an earlier video cannot carry into this one.
        adapter.rewardEarned = false;
        if (adapter.rewardCallback != null) {
            adapter.rewardCallback.onShow(new JSONObject());
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - VideoAd] onRewardedVideoClosed");
        }
        if (adapter.rewardCallback != null) {
            JSONObject json = new JSONObject();
            try {
                // Status is true only if onRewardedVideoCompleted ran since the impression.
                json.put("Status", adapter.rewardEarned);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.rewardCallback.onClose(json);
            // Cleared so that later events from this ad do not reach a caller that has already
            // been closed.
            adapter.rewardCallback = null;
        }
        // Preloads the next video. loadReward destroys the shown object before it creates a new
        // one.
        adapter.loadReward();
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (adapter.debugEnabled) {
            Log.i("AdManager", "[Facebook - VideoAd] onRewardedVideoCompleted");
        }
        adapter.rewardEarned = true;
    }
}
