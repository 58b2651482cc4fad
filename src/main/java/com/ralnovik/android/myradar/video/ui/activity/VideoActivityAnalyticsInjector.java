/*
 * Assigns the given Analytics object directly to the activity's analytics field, with no null
 * check.
 */
package com.ralnovik.android.myradar.video.ui.activity;

import com.ralnovik.android.analytics.Analytics;

public abstract class VideoActivityAnalyticsInjector {
    public static void injectAnalytics(VideoActivity videoActivity, Analytics analytics) {
        videoActivity.analytics = analytics;
    }
}
