/*
 * Single entry point the injection component uses to fill a WeatherOutlooksPreferenceFragment's
 * dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface WeatherOutlooksPreferenceFragmentInjector {
    void inject(WeatherOutlooksPreferenceFragment weatherOutlookPreferencesFragment);
}
