/*
 * Sets the analytics field on a MyDrivesAccountActivity directly; a null argument is stored
 * unchanged.
 */
package com.ralnovik.android.myradar.mydrives.ui.activity;

import com.ralnovik.android.analytics.Analytics;

public abstract class MyDrivesAccountAnalyticsInjector {
    public static void injectAnalytics(MyDrivesAccountActivity instance, Analytics analytics) {
        instance.analytics = analytics;
    }
}
