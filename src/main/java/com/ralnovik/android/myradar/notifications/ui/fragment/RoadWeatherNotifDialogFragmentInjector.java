/*
 * Static setter that assigns the given Analytics directly into the road-weather dialog fragment's
 * analytics field.
 */
package com.ralnovik.android.myradar.notifications.ui.fragment;

import com.ralnovik.android.analytics.Analytics;

public abstract class RoadWeatherNotifDialogFragmentInjector {
    public static void setAnalytics(RoadWeatherNotifDialogFragment fragment, Analytics analytics) {
        fragment.analytics = analytics;
    }
}
