/*
 * Static setters, one per dependency, each assigning the given object straight into a field of
 * MainPreferencesFragment. They don't depend on one another and need no call order. Each call
 * overwrites its field, and a null argument is stored as is.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.common.tectonic.TectonicMapInterface;
import com.ralnovik.android.myradar.billing.MyRadarBilling;
import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class MainPreferencesFragmentMembersInjector {
    public static void injectAnalytics(MainPreferencesFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    /**
     * The MyRadarBilling argument goes into the myRadarBilling field, despite the shorter method
     * name.
     */
    public static void injectBilling(MainPreferencesFragment instance, MyRadarBilling myRadarBilling) {
        instance.myRadarBilling = myRadarBilling;
    }

    public static void injectPrefRepository(MainPreferencesFragment instance, PrefRepository prefRepository) {
        instance.prefRepository = prefRepository;
    }

    public static void injectTectonicMap(MainPreferencesFragment instance, TectonicMapInterface tectonicMapInterface) {
        instance.tectonicMapInterface = tectonicMapInterface;
    }
}
