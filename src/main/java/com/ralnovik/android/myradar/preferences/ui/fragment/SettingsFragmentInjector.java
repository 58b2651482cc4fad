/*
 * Single entry point the injection component uses to fill a SettingsFragment's dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface SettingsFragmentInjector {
    void inject(SettingsFragment settingsFragment);
}
