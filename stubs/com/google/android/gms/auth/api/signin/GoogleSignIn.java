// Stand-in for Google Sign-In's GoogleSignIn: signed out until a test signs in with signInForTest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * getSignedInAccountFromIntent ignores the intent and gives the account set by signInForTest, or a
 * failed task while signed out.
 */
public class GoogleSignIn {
    private static GoogleSignInAccount account;

    public static void signInForTest(String id, String name) {
        account = new GoogleSignInAccount(id, name);
    }

    public static void signOutForTest() {
        account = null;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return currentAccount();
    }

    static Task<GoogleSignInAccount> currentAccount() {
        return account != null ? Tasks.forResult(account) : Tasks.forException(new Exception("Signed out"));
    }
}
