/*
 * Contract the fragment component implements so that Hilt_NotificationSettingsFragment can inject
 * a NotificationSettingsFragment.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

// Injector for NotificationSettingsFragment
public interface NotificationSettingsFragmentInjector {
    void inject(NotificationSettingsFragment notificationSettingsFragment);

}
