/*
 * Default remote-config provider whose fetch does nothing; GoogleConfig overrides init, fetch and
 * getName. The public callback holds the receiver of the latest fetch, which listener classes read
 * when results arrive.
 */
package app.config.vendor;

import app.config.ConfigManager;

import android.app.Activity;

public class BaseConfig {

    protected static final String TAG = "ConfigManager";
    protected Activity activity;
    protected boolean initialized = false;
    protected boolean debug = false;

    public ConfigManager.ConfigCallback callback;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void fetch(ConfigManager.ConfigCallback callback) {

    }

    public String getName() {
        return "Base";
    }

}
