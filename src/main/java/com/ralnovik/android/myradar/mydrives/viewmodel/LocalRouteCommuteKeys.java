/*
 * Holds one shared string preference key, created once at class load by PrefKeyFactory. The getter
 * returns that same instance on every call.
 */
package com.ralnovik.android.myradar.mydrives.viewmodel;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public abstract class LocalRouteCommuteKeys {

    public static final PrefKey.StringKey localRouteCommuteKey = PrefKeyFactory.stringKey("localRouteCommuteKey");

    public static final PrefKey.StringKey getLocalRouteCommuteKey() {
        return localRouteCommuteKey;
    }
}
