/*
 * Static setter that writes an EclipseModule straight into a WeatherLayersPreferencesFragment's
 * eclipseModule field, replacing any earlier value without checks.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

import com.ralnovik.android.myradar.eclipse.EclipseModule;

public abstract class WeatherLayersPreferencesFragmentMembersInjector {
    public static void injectEclipseModule(WeatherLayersPreferencesFragment instance, EclipseModule eclipseModule) {
        instance.eclipseModule = eclipseModule;
    }
}
