/*
 * Firebase Analytics adapter that registers itself with AnalyticsManager on class initialization.
 * init tags the user with language and preload status. reportEvent either logs an event or, for
 * the reserved id "UserProperty", sets user properties instead.
 */
package app.analytics.vendor;

import app.analytics.AnalyticsManager;
import app.billing.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GoogleAnalytics extends BaseAnalytics {

    private static final String NAME = "Google";
    private FirebaseAnalytics firebaseAnalytics;

    static {
        AnalyticsManager.getInstance().addListener(new GoogleAnalytics());
    }

    @Override
    public void init(Activity activity, String id) {
        super.init(activity, id);
        if (debug) {
            Log.i(TAG, "[" + NAME + "] Init Analytics");
        }
        initialized = true;

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Locale.toString gives a form such as "en_US"; Is_PreLoad below is the text "true" or
        // "false".
        String lang = Locale.getDefault().toString();
        firebaseAnalytics.setUserProperty("Language", lang);
        firebaseAnalytics.setUserProperty("Is_PreLoad", AppUtils.isPreloaded(activity.getPackageName()) ? "true" : "false");
    }

    @Override
    public void reportEvent(String eventId, HashMap<String, Object> params) {
        if (!initialized) {
            return;
        }
        if (debug) {
            Log.i(TAG, "[" + NAME + " - reportEvent] EventId: " + eventId);
        }
        // Matched case-insensitively, so "userproperty" also works; each entry becomes a user
        // property and no event is logged.
        if (eventId.equalsIgnoreCase("UserProperty")) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                firebaseAnalytics.setUserProperty(entry.getKey(), entry.getValue().toString());
            }
        } else {
            Bundle eventParams = new Bundle();
            // Values go through toString, so a null value or a null params map throws
            // NullPointerException.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                eventParams.putString(entry.getKey(), entry.getValue().toString());
            }
            firebaseAnalytics.logEvent(eventId, eventParams);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

}
