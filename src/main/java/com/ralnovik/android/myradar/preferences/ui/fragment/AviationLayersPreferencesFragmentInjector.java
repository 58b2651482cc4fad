/*
 * Single entry point the injection component uses to fill an AviationLayersPreferencesFragment's
 * dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface AviationLayersPreferencesFragmentInjector {
    void inject(AviationLayersPreferencesFragment aviationPreferencesFragment);
}
