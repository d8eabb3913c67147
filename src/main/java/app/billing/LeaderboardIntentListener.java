/*
 * Acts as the success listener of a task that yields a leaderboard Intent. It launches that Intent
 * from Unity's current activity, so the result comes back to that activity's onActivityResult.
 */
package app.billing;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.unity3d.player.UnityPlayer;

/**
 * Starts the leaderboard intent with request code REQUEST_LEADERBOARD.
 */
class LeaderboardIntentListener implements OnSuccessListener<Intent> {
    final GooglePlayPay owner;

    LeaderboardIntentListener(GooglePlayPay o) {
        owner = o;
    }

    @Override
    public void onSuccess(Intent intent) {
        UnityPlayer.currentActivity.startActivityForResult(intent, GooglePlayPay.REQUEST_LEADERBOARD);
    }
}
