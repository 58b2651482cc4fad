/*
 * Static setter that writes a PrefRepository straight into a DebugPreferencesFragment's
 * prefRepository field, overwriting any earlier value without checks.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class DebugPreferencesFragmentMembersInjector {
    public static void injectPrefRepository(DebugPreferencesFragment instance, PrefRepository prefRepository) {
        instance.prefRepository = prefRepository;
    }
}
