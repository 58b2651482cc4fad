/*
 * Static helper that sets an ActivityRecognitionFragment's analytics field to the given Analytics
 * by direct assignment, with no checks.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

import com.ralnovik.android.analytics.Analytics;

public abstract class ActivityRecognitionFragmentInjections {

    public static void injectAnalytics(ActivityRecognitionFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }

}
