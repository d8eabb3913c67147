package app.billing;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.unity3d.player.UnityPlayer;

/**
 * Starts the sign-in intent with request code 9004; onActivityResult must match that code.
 */
class SignInIntentListener implements OnSuccessListener<Intent> {
    final GooglePlayPay owner;

    SignInIntentListener(GooglePlayPay o) {
        owner = o;
    }

    @Override
    public void onSuccess(Intent intent) {
        UnityPlayer.currentActivity.startActivityForResult(intent, GooglePlayPay.REQUEST_LEADERBOARD);
    }
}
