/*
 * Facebook App Events adapter that registers itself with AnalyticsManager on class initialization.
 * init creates a logger from the application context, and reportEvent logs each event with its
 * parameters.
 */
package app.analytics.vendor;

import app.analytics.AnalyticsManager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

public class FacebookAnalytics extends BaseAnalytics {

    private static final String NAME = "Facebook";
    private AppEventsLogger logger;

    static {
        AnalyticsManager.getInstance().addListener(new FacebookAnalytics());
    }

    @Override
    public void init(Activity activity, String id) {
        super.init(activity, id);
        if (debug) {
            Log.i(TAG, "[" + NAME + "] Init Analytics");
        }
        logger = AppEventsLogger.newLogger(activity.getApplicationContext());
        initialized = true;
    }

    @Override
    public void reportEvent(String eventId, HashMap<String, Object> params) {
        if (!initialized) {
            return;
        }
        if (debug) {
            Log.i(TAG, "[" + NAME + " - reportEvent] EventId: " + eventId);
        }
        Bundle eventParams = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Every value is flattened with toString, so numbers arrive as text. A null value
            // throws NullPointerException, and so does a null params map.
            eventParams.putString(entry.getKey(), entry.getValue().toString());
        }
        logger.logEvent(eventId, eventParams);
    }

    @Override
    public String getName() {
        return NAME;
    }

}
