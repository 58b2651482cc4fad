/*
 * Single entry point the injection component uses to fill a MainPreferencesFragment's
 * dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface MainPreferencesFragmentInjector {
    void inject(MainPreferencesFragment mainPreferencesFragment);
}
