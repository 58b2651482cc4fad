/*
 * Single entry point the injection component uses to fill a PrivacySettingsFragment's
 * dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface PrivacySettingsFragmentInjector {
    void inject(PrivacySettingsFragment privacySettingsFragment);
}
