/*
 * Single entry point the injection component uses to fill a NotificationsPreferencesFragment's
 * dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface NotificationsPreferencesFragmentInjector {
    void inject(NotificationsPreferencesFragment notificationsPreferencesFragment);
}
