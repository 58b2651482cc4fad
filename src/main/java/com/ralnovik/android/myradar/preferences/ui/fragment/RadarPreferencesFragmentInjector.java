/*
 * Single entry point the injection component uses to fill a RadarPreferencesFragment's
 * dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface RadarPreferencesFragmentInjector {
    void inject(RadarPreferencesFragment radarPreferencesFragment);
}
