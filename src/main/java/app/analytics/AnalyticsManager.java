/*
 * Fans app-level analytics calls out to every registered vendor adapter, in registration order.
 * The vendor adapters shown add themselves through addListener from their static initializers. The
 * list belongs to the singleton, which getInstance creates lazily. initAnalytics pushes the
 * current debug flag into each adapter before calling its init, so setDebug must come first for
 * adapters to log. reportEvent and the lifecycle methods then forward their calls unchanged.
 */
package app.analytics;

import app.analytics.vendor.BaseAnalytics;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";
    private static AnalyticsManager instance;
    private List<BaseAnalytics> listeners;
    private boolean debug = false;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
            instance.listeners = new ArrayList<>();
        }
        return instance;
    }

    public void onDestroy() {
        if (debug) {
            Log.i(TAG, "onDestroy");
        }
        for (BaseAnalytics analytics : listeners) {
            analytics.onDestroy();
        }
    }

    public void onPause() {
        if (debug) {
            Log.i(TAG, "onPause");
        }
        for (BaseAnalytics analytics : listeners) {
            analytics.onPause();
        }
    }

    public void onResume() {
        if (debug) {
            Log.i(TAG, "onResume");
        }
        for (BaseAnalytics analytics : listeners) {
            analytics.onResume();
        }
    }

    public void addListener(BaseAnalytics analytics) {
        listeners.add(analytics);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void initAnalytics(Activity activity, String id) {
        if (debug) {
            Log.i(TAG, "initAnalytics");
        }
        for (BaseAnalytics analytics : listeners) {
            // The flag is copied to adapters here rather than in setDebug, so a later setDebug
            // call does not reach adapters that are already initialized.
            analytics.setDebug(debug);
            analytics.init(activity, id);
        }
    }

    public void reportEvent(String eventId, HashMap<String, Object> params) {
        if (debug) {
            Log.i(TAG, "reportEvent: " + eventId);
        }
        for (BaseAnalytics analytics : listeners) {
            analytics.reportEvent(eventId, params);
        }
    }

}
