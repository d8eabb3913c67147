// Stand-in for the Adjust SDK: keeps and logs what it is given, sends nothing (no vendor server may be reached).
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    /** Every call, as "method arguments...", for tests to inspect. */
    public static final List<String> logged = new ArrayList<>();

    public static void onCreate(AdjustConfig config) {
        keep("onCreate " + config.appToken + " " + config.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        keep("trackEvent " + event.text);
    }

    public static void onResume() {
        keep("onResume");
    }

    public static void onPause() {
        keep("onPause");
    }

    private static void keep(String entry) {
        logged.add(entry);
        Log.i("Adjust", entry);
    }
}
