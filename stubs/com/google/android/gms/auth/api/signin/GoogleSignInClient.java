// Stand-in for Google Sign-In's GoogleSignInClient: a plain sign-in intent; silent sign-in gives the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent();
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.currentAccount();
    }
}
