/*
 * Holds a single string preference key, built once from a fixed storage name, and a static getter
 * that returns that same shared instance.
 */
package com.ralnovik.android.myradar.roadweather.viewmodel;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public abstract class RoadWeatherPrefKeys {
    public static final PrefKey.StringKey searchPlaceOrigin = PrefKeyFactory.stringKey("rw_search_place_origin");

    public static final PrefKey.StringKey getSearchPlaceOrigin() {
        return searchPlaceOrigin;
    }
}
