// Stand-in for Firebase Analytics: keeps and logs what it is given, sends nothing (no vendor server may be reached).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    /** Every call, as "method arguments...", for tests to inspect. */
    public static final List<String> logged = new ArrayList<>();

    /**
     * A new instance each call, unlike Firebase's singleton.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void setUserProperty(String name, String value) {
        keep("setUserProperty " + name + " " + value);
    }

    public void logEvent(String name, Bundle params) {
        keep("logEvent " + name + " " + params);
    }

    private static void keep(String entry) {
        logged.add(entry);
        Log.i("FirebaseAnalytics", entry);
    }
}
