/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics is not served
 * by Maven Central). It sends nothing anywhere: each event, user id and user property is written
 * to the Android log under the tag "FirebaseAnalytics", and collection can be switched off as
 * with the real class. Only the members that the app calls.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection enabled: " + enabled);
    }

    public void setUserId(String id) {
        if (collectionEnabled) Log.i(TAG, "user id: " + id);
    }

    public void setUserProperty(String name, String value) {
        if (collectionEnabled) Log.i(TAG, "user property " + name + " = " + value);
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) Log.i(TAG, "event " + name + " " + params);
    }
}
