/*
 * Holds one shared integer preference key, last_set_default_values_version, built once through
 * PrefKeyFactory when the class loads.
 */
package com.ralnovik.android.myradar.prefs;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

import org.jetbrains.annotations.NotNull;

public abstract class DefaultsPrefKeys {
    @NotNull
    public static final PrefKey.IntKey lastSetDefaultValuesVersionKey = PrefKeyFactory.intKey("last_set_default_values_version");
    /**
     * Returns the static field itself, so code using the getter and code reading the field share
     * one key object.
     */
    @NotNull
    public static final PrefKey.IntKey getLastSetDefaultValuesVersionKey() { return lastSetDefaultValuesVersionKey; }
}
