/*
 * Defines a single string preference key, created once at class load and exposed both as a public
 * field and through a getter that returns the same instance.
 */
package com.ralnovik.android.search.repository;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public abstract class SearchPrefKeys {

    public static final PrefKey.StringKey autoRecentSearchesKey;

    static {
        autoRecentSearchesKey = PrefKeyFactory.stringKey("auto_recent_searches_key");
    }

    public static final PrefKey.StringKey getAutoRecentSearchesKey() {
        return autoRecentSearchesKey;
    }
}
