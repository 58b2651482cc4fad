/*
 * Contract the fragment component implements so that Hilt_LocationSettingsFragment can inject a
 * LocationSettingsFragment.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

// Injector for LocationSettingsFragment
public interface LocationSettingsFragmentInjector {

    void inject(LocationSettingsFragment locationSettingsFragment);

}
