/*
 * When a Google account is already signed in, connect answers at once. Otherwise it parks the
 * callback in pendingCallback and launches the sign-in screen, and onActivityResult later takes,
 * clears and answers that callback from the returned intent. The host must forward activity
 * results here, and init must have set activity before connect runs.
 */
package app.net.vendor;

import app.net.SnsManager;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google account provider, self-registered with SnsManager on class load. Answers
 * {"id", "name"} of the signed-in account, or null when sign-in fails.
 */
public class GoogleSns extends SnsProvider {

    private static final String NAME = "Google";
    // GooglePlayPay uses 9001 and 9004.
    private static final int REQUEST_SIGN_IN = 9002;
    /**
     * Holds at most one waiting caller: a second connect before the result arrives overwrites it,
     * and only the later callback is answered.
     */
    private SnsManager.SnsCallback pendingCallback;

    static {
        SnsManager.getInstance().addProvider(new GoogleSns());
    }

    @Override
    public void connect(SnsManager.SnsCallback callback) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            callback.onResult(toJson(account));
            return;
        }
        // Answered in onActivityResult once the sign-in screen returns.
        pendingCallback = callback;
        Intent intent = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent();
        activity.startActivityForResult(intent, REQUEST_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results that arrive with no caller waiting, return without
        // touching anything.
        if (requestCode != REQUEST_SIGN_IN || pendingCallback == null) {
            return;
        }
        SnsManager.SnsCallback callback = pendingCallback;
        // Cleared before answering, so a repeated result with the same code finds no caller and
        // returns early.
        pendingCallback = null;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        callback.onResult(task.isSuccessful() ? toJson(task.getResult()) : null);
    }

    private static JSONObject toJson(GoogleSignInAccount account) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", account.getId());
            json.put("name", account.getDisplayName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
