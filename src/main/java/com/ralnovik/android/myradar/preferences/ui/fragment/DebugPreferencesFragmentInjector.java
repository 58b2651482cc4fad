/*
 * Single entry point the injection component uses to fill a DebugPreferencesFragment's
 * dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface DebugPreferencesFragmentInjector {
    void inject(DebugPreferencesFragment debugPreferencesFragment);
}
