/*
 * Static setters that write an AdPlacementModule and an Analytics instance straight into
 * WeatherLayersFragment fields, overwriting earlier values without checks.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.myradar.ads.AdPlacementModule;

public abstract class WeatherLayersFragmentMembersInjector {
    /**
     * The AdPlacementModule argument lands in the adPlacementModule field.
     */
    public static void injectAds(WeatherLayersFragment instance, AdPlacementModule adPlacementModule) {
        instance.adPlacementModule = adPlacementModule;
    }

    public static void injectAnalytics(WeatherLayersFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }
}
