package app.config;

import app.config.vendor.BaseConfig;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton that fans init and fetch out to every registered remote-config backend, in
 * registration order.
 */
public class ConfigManager {

    private static final String TAG = "ConfigManager";
    private static ConfigManager instance;
    private List<BaseConfig> configs;
    /**
     * Off by default; it gates the logs here and is the value pushed to each backend on init.
     */
    private boolean debug = false;

    /**
     * Lazily created without synchronization; vendor classes register themselves from static
     * initializers, so the list must exist before the first addConfig.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
            instance.configs = new ArrayList<>();
        }
        return instance;
    }

    /**
     * No duplicate check: a backend added twice is initialized and fetched twice.
     */
    public void addConfig(BaseConfig config) {
        configs.add(config);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * The debug flag is pushed to each backend here, so setDebug must be called before init to
     * reach them.
     */
    public void init(Activity activity) {
        if (debug) {
            Log.i(TAG, "initConfig");
        }
        for (BaseConfig config : configs) {
            // Set before init, so each backend starts with the current flag.
            config.setDebug(debug);
            config.init(activity);
        }
    }

    public void fetchConfig(ConfigCallback callback) {
        if (debug) {
            Log.i(TAG, "fetchConfig");
        }
        for (BaseConfig config : configs) {
            // Every backend shares the callback, so it may be called once per backend; with none
            // registered it is never called.
            config.fetch(callback);
        }
    }

    public interface ConfigCallback {
        void onSuccess(JSONObject result);

        void onFailure();
    }

}
