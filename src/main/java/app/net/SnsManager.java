/*
 * Holds social sign-in providers in a lazily created singleton and routes calls to them. init goes
 * to every provider, connect goes only to providers whose getName equals the requested name, and
 * activity results go to all of them.
 */
package app.net;

import app.net.vendor.SnsProvider;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SnsManager {

    private static final String TAG = "SNSManager";
    private static SnsManager instance;
    private List<SnsProvider> providers;
    private boolean debug = false;

    public static SnsManager getInstance() {
        if (instance == null) {
            instance = new SnsManager();
            instance.providers = new ArrayList<>();
        }
        return instance;
    }

    public void addProvider(SnsProvider provider) {
        providers.add(provider);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Activity activity) {
        if (debug) {
            Log.i(TAG, "initSNS");
        }
        for (SnsProvider provider : providers) {
            provider.init(activity);
        }
    }

    public void connect(String providerName, SnsCallback callback) {
        if (debug) {
            Log.i(TAG, "connect");
        }
        for (SnsProvider provider : providers) {
            // Exact, case-sensitive match. With no match the callback is never invoked; with
            // duplicate names, each matching provider connects.
            if (provider.getName().equals(providerName)) {
                provider.connect(callback);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (debug) {
            Log.i(TAG, "onActivityResult");
        }
        for (SnsProvider provider : providers) {
            // No filtering on requestCode here; every provider receives every result.
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface SnsCallback {
        void onResult(JSONObject result);
    }

}
