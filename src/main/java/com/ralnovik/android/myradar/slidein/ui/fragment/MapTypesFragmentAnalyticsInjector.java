/*
 * Assigns the given Analytics object directly to the fragment's analytics field, with no null
 * check.
 */
package com.ralnovik.android.myradar.slidein.ui.fragment;

import com.ralnovik.android.analytics.Analytics;

public abstract class MapTypesFragmentAnalyticsInjector {
    public static void injectAnalytics(MapTypesFragment mapTypesFragment, Analytics analytics) {
        mapTypesFragment.analytics = analytics;
    }
}
