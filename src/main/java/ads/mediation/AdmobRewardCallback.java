/*
 * Handles the events of one rewarded ad showing started by showVideo. Opening reports onShow, an
 * earned reward sets rewardEarned, and a close or failed show reports the result and preloads the
 * next ad.
 */
package ads.mediation;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import org.json.JSONObject;

class AdmobRewardCallback extends RewardedAdCallback {

    final AdmobAdManager adManager;

    AdmobRewardCallback(AdmobAdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * Reports {"Status": rewardEarned} through onClose and clears the listener, so a second close
     * cannot report twice. It then preloads the next rewarded ad.
     */
    @Override public void onRewardedAdClosed() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - VideoAd] onRewardedAdClosed : " + adManager.rewardEarned);
        }
        if (adManager.rewardCallback != null) {
            JSONObject obj = new JSONObject();
            try {
                // put can throw JSONException; the error is only printed, and onClose still
                // receives the object.
                obj.put("Status", adManager.rewardEarned);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adManager.rewardCallback.onClose(obj);
            adManager.rewardCallback = null;
        }

        // Runs even when no listener is stored; loadReward returns early if a load is already in
        // flight.
        adManager.loadReward();
    }

    /**
     * A failed show ends as a close with no reward (showVideo cleared rewardEarned before it).
     */
    @Override public void onRewardedAdFailedToShow(AdError adError) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - VideoAd] onRewardedAdFailedToShow : " + adError.getMessage());
        }
        onRewardedAdClosed();
    }

    @Override public void onRewardedAdOpened() {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - VideoAd] onRewardedAdOpened");
        }
        if (adManager.rewardCallback != null) {
            adManager.rewardCallback.onShow(new JSONObject());
        }
    }

    @Override public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        if (adManager.debugEnabled) {
            Log.i("AdManager", "[Admob - VideoAd] onUserEarnedReward");
        }
        // Only sets the flag; the reward is reported when the ad closes.
        adManager.rewardEarned = true;
    }
}
