/*
 * Stand-in for com.appsflyer.AppsFlyerLib (the AppsFlyer SDK is not served by Maven Central).
 * It reports nothing: each event is written to the Android log under the tag "AppsFlyer".
 * Only the members that the app calls.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", "event " + eventName + " " + eventValues);
    }
}
