/*
 * Adapts the Adjust SDK to the analytics fan-out and registers itself with AnalyticsManager when
 * the class is initialized. During init it reads an app token and an event-name-to-token map from
 * the app manifest's meta-data, and it starts Adjust only when an app token is present.
 * reportEvent translates event ids through that map and attaches revenue from an "iap" parameter.
 * Pause and resume reach Adjust through activity lifecycle callbacks registered on the
 * Application, not through AnalyticsManager.
 */
package app.analytics.vendor;

import app.analytics.AnalyticsManager;
import app.billing.AppUtils;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

import java.util.HashMap;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class AdjustAnalytics extends BaseAnalytics {

    private static final String NAME = "Adjust";
    /**
     * Maps event ids to Adjust tokens and is filled during init from the "adjust.sdk.eventtokens"
     * meta-data; ids absent from the map are sent as their own token.
     */
    private HashMap<String, String> eventTokens;

    static {
        AnalyticsManager.getInstance().addListener(new AdjustAnalytics());
    }

    public AdjustAnalytics() {
        eventTokens = new HashMap<>();
    }

    @Override
    public void init(Activity activity, String id) {
        super.init(activity, id);
        if (debug) {
            Log.i(TAG, "[" + NAME + "] Init Analytics");
        }
        String appToken = "";
        try {
            ApplicationInfo app = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // The app token is read before the event map. If the event-token meta-data is missing
            // or malformed, the exception is caught after appToken is already set, and Adjust
            // still starts. A missing app token yields null, which the check below handles.
            appToken = app.metaData.getString("adjust.sdk.apptoken");
            String eventTokensStr = app.metaData.get("adjust.sdk.eventtokens").toString();
            JSONObject o = new JSONObject(eventTokensStr);
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = o.getString(key);
                // A value may hold two tokens separated by '|': the second one is for preloaded builds
                String[] array = value.split("\\|");
                // For example, "tokA|tokB" becomes "tokB" on a preloaded install and "tokA"
                // otherwise; a value without '|' splits into one element and is kept as is.
                if (array.length > 1) {
                    if (AppUtils.isPreloaded(activity.getPackageName())) {
                        value = array[1];
                    } else {
                        value = array[0];
                    }
                }
                eventTokens.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appToken != null && !appToken.isEmpty()) {
            if (debug) {
                Log.i(TAG, "[" + NAME + " - Init] AppID: " + appToken);
            }
            // Uses the same '|' convention as the event tokens, but the split happens after the
            // debug log, so the logged AppID is the unsplit value.
            String[] tokenArray = appToken.split("\\|");
            if (tokenArray.length > 1) {
                if (AppUtils.isPreloaded(activity.getPackageName())) {
                    appToken = tokenArray[1];
                } else {
                    appToken = tokenArray[0];
                }
            }
            AdjustConfig config = new AdjustConfig(activity, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
            Adjust.onCreate(config);
            AdjustLifecycleCallbacks callbacks = new AdjustLifecycleCallbacks();
            activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
            // This is the only place initialized is set, so without an app token every reportEvent
            // returns immediately.
            initialized = true;
        }
    }

    @Override
    public void reportEvent(String eventId, HashMap<String, Object> params) {
        if (!initialized) {
            return;
        }
        if (debug) {
            Log.i(TAG, "[" + NAME + " - reportEvent] EventId: " + eventId);
        }
        String token = "";
        if (eventTokens.containsKey(eventId)) {
            token = eventTokens.get(eventId);
        } else {
            token = eventId;
        }
        AdjustEvent event = new AdjustEvent(token);
        // params must be non-null here. The "iap" value's toString must be JSON holding amount,
        // currency and orderId. If parsing fails, the exception is swallowed and the event is
        // still tracked, possibly with revenue but no order id.
        if (params.containsKey("iap")) {
            try {
                JSONObject json = new JSONObject(params.get("iap").toString());
                event.setRevenue(json.getDouble("amount"), json.getString("currency"));
                event.setOrderId(json.getString("orderId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Adjust.trackEvent(event);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Forwards only the resumed and paused events of the application's activities to Adjust; the
     * other callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NotNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NotNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NotNull Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(@NotNull Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(@NotNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(@NotNull Activity activity) {

        }
    }

}
