package app.billing;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.unity3d.player.UnityPlayer;

/**
 * Starts the all-leaderboards intent with the same request code as LeaderboardIntentListener, so
 * results from the two cannot be told apart.
 */
class AllLeaderboardsIntentListener implements OnSuccessListener<Intent> {
    final GooglePlayPay owner;

    AllLeaderboardsIntentListener(GooglePlayPay o) {
        owner = o;
    }

    @Override
    public void onSuccess(Intent intent) {
        // Started from Unity's current activity, so that activity receives the result.
        UnityPlayer.currentActivity.startActivityForResult(intent, GooglePlayPay.REQUEST_LEADERBOARD);
    }
}
