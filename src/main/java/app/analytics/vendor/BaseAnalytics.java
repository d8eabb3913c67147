/*
 * Default adapter whose hooks all do nothing. Vendor subclasses override init, reportEvent and
 * getName, call super.init to keep activity and appId, and set initialized so reportEvent can
 * ignore calls made before a successful init.
 */
package app.analytics.vendor;

import android.app.Activity;

import java.util.HashMap;

public class BaseAnalytics {

    protected static final String TAG = "AnalyticsManager";
    protected Activity activity;
    protected String appId;
    protected boolean initialized = false;
    protected boolean debug = false;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Activity activity, String id) {
        this.activity = activity;
        this.appId = id;
    }

    public void reportEvent(String eventId, HashMap<String, Object> params) {

    }

    public String getName() {
        return "Base";
    }

    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

}
