// Stand-in for Firebase Remote Config: serves only the values a test published with publishForTest, none by default; fetches fail after failFetchForTest.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final Map<String, String> published = new HashMap<>();
    private static final Map<String, String> active = new HashMap<>();
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private static boolean offline;

    public static void publishForTest(String key, String value) {
        published.put(key, value);
    }

    /** Every fetch fails, as with no network, until resetForTest. */
    public static void failFetchForTest() {
        offline = true;
    }

    public static void resetForTest() {
        offline = false;
        published.clear();
        active.clear();
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Ignores the settings and returns nothing, unlike Firebase, which applies them and returns a
     * Task.
     */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /** Activates the published values; the result says whether they changed. */
    public Task<Boolean> fetchAndActivate() {
        if (offline) return Tasks.forException(new Exception("offline"));
        boolean changed = !active.equals(published);
        active.clear();
        active.putAll(published);
        return Tasks.forResult(changed);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> e : active.entrySet()) {
            String value = e.getValue();
            all.put(e.getKey(), () -> value);
        }
        return all;
    }
}
