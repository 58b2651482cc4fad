/*
 * Static setters that assign a location provider and a PrefRepository directly into
 * NotificationsPreferencesFragment fields, each overwriting the previous value without checks.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider;
import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class NotificationsPreferencesFragmentMembersInjector {
    /**
     * The locationProvider parameter is stored in the myRadarLocationProvider field.
     */
    public static void injectLocationProvider(NotificationsPreferencesFragment instance, MyRadarLocationProvider locationProvider) {
        instance.myRadarLocationProvider = locationProvider;
    }

    public static void injectPrefRepository(NotificationsPreferencesFragment instance, PrefRepository prefRepository) {
        instance.prefRepository = prefRepository;
    }
}
