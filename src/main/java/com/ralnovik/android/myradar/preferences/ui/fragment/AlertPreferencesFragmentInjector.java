/*
 * Single entry point the injection component uses to fill an AlertPreferencesFragment's
 * dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface AlertPreferencesFragmentInjector {
    void inject(AlertPreferencesFragment alertPreferencesFragment);
}
