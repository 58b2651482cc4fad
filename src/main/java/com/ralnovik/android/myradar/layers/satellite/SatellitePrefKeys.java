/*
 * Holds the string preference key under which the selected satellite is stored, created once when
 * the class loads.
 */
package com.ralnovik.android.myradar.layers.satellite;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public abstract class SatellitePrefKeys {
    public static final PrefKey.StringKey selectedPrefKey = PrefKeyFactory.stringKey("satellite_selected");

    public static final PrefKey.StringKey getSelectedPrefKey() {
        return selectedPrefKey;
    }
}
