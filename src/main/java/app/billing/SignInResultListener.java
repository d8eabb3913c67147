package app.billing;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.unity3d.player.UnityPlayer;

/**
 * Uses the same request code, 9004, as SignInIntentListener, so results from the two cannot be
 * told apart.
 */
class SignInResultListener implements OnSuccessListener<Intent> {
    final GooglePlayPay owner;

    SignInResultListener(GooglePlayPay o) {
        owner = o;
    }

    @Override
    public void onSuccess(Intent intent) {
        UnityPlayer.currentActivity.startActivityForResult(intent, GooglePlayPay.REQUEST_LEADERBOARD);
    }
}
