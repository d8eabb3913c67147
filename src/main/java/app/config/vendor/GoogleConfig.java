/*
 * Firebase Remote Config provider that registers with ConfigManager on class initialization. init
 * applies fetch settings and marks the provider ready. fetch stores the callback on this instance,
 * then starts fetchAndActivate, whose listeners read remoteConfig and callback back from it.
 */
package app.config.vendor;

import app.config.ConfigManager;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class GoogleConfig extends BaseConfig {

    private static final String NAME = "Google";

    /**
     * Package-private so the listener classes in this package can read it.
     */
    FirebaseRemoteConfig remoteConfig;

    static {
        ConfigManager.getInstance().addConfig(new GoogleConfig());
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);

        if (debug) {
            Log.i(TAG, "[" + NAME + "] initConfig");
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        initialized = true;
    }

    @Override
    public void fetch(ConfigManager.ConfigCallback callback) {
        if (debug) {
            Log.i(TAG, "[" + NAME + "] fetch");
        }
        if (!initialized) {
            Log.i(TAG, "[" + NAME + "] Not Init");
            return;
        }
        // Shared with the listeners through this field, so a second fetch before the first
        // completes sends both results to the newer callback.
        this.callback = callback;
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new ConfigCompleteListener(this))
                .addOnFailureListener(new ConfigFailureListener(this));
    }

    @Override
    public String getName() {
        return NAME;
    }
}
