/*
 * Receives completion of a Google sign-in task and ignores it. Neither success nor failure is
 * passed to the owner or to Unity.
 */
package app.billing;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SignInCompleteListener implements OnCompleteListener<GoogleSignInAccount> {
    final GooglePlayPay owner;

    SignInCompleteListener(GooglePlayPay o) {
        owner = o;
    }

    @Override
    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
    }
}
