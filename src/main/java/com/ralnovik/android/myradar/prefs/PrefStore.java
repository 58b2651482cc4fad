/*
 * Defines typed preference reads and writes keyed by PrefKey subtypes, so the key's subtype picks
 * the matching overload. Every read takes a fallback value, and the Instant key type can be read
 * here but has no put.
 */
package com.ralnovik.android.myradar.prefs;

import com.ralnovik.android.myradar.prefs.model.PrefKey;

import java.time.Instant;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface PrefStore {
    boolean get(@NotNull PrefKey.BooleanKey key, boolean defaultValue);
    void put(@NotNull PrefKey.BooleanKey key, boolean value);

    float get(@NotNull PrefKey.FloatKey key, float defaultValue);
    void put(@NotNull PrefKey.FloatKey key, float value);

    @NotNull
    Set<String> get(@NotNull PrefKey.StringSetKey key, @NotNull Set<String> defaultValue);
    void put(@NotNull PrefKey.StringSetKey key, @NotNull Set<String> value);

    @NotNull
    Instant get(@NotNull PrefKey.InstantKey key, @NotNull Instant defaultValue);
}
