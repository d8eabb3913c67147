// Stand-in for Facebook App Events: keeps and logs what it is given, sends nothing (no vendor server may be reached).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    /** Every call, as "method arguments...", for tests to inspect. */
    public static final List<String> logged = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        String entry = "logEvent " + name + " " + params;
        logged.add(entry);
        Log.i("AppEventsLogger", entry);
    }
}
