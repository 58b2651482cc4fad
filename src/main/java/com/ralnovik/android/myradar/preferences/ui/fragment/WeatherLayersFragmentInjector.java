/*
 * Single entry point the injection component uses to fill a WeatherLayersFragment's dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface WeatherLayersFragmentInjector {
    void inject(WeatherLayersFragment webLayersFragment);
}
