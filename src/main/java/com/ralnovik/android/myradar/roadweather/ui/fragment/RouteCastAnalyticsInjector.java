/*
 * Assigns the given Analytics object directly to a RouteCastFragment's analytics field, with no
 * checks of its own.
 */
package com.ralnovik.android.myradar.roadweather.ui.fragment;

import com.ralnovik.android.analytics.Analytics;

import org.jetbrains.annotations.NotNull;

public abstract class RouteCastAnalyticsInjector {
    public static void injectAnalytics(@NotNull RouteCastFragment instance, @NotNull Analytics analytics) {
        instance.analytics = analytics;
    }
}
