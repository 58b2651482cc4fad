/*
 * Single entry point the injection component uses to fill a WeatherLayersPreferencesFragment's
 * dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface WeatherLayersPreferencesFragmentInjector {
    void inject(WeatherLayersPreferencesFragment weatherPreferencesFragment);
}
