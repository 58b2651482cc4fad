/*
 * Groups default-value helpers for PrefStore: the float and instant default getters hand back the
 * caller's default unchanged, and only getInstant actually reads the store.
 */
package com.ralnovik.android.myradar.prefs

import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.time.Instant

object PrefStoreDefaults {

    fun setFloatDefault(store: PrefStore, key: PrefKey.FloatKey, default: Float) {
        // No-op by default
    }

    fun getFloatDefault(store: PrefStore, key: PrefKey.FloatKey, default: Float): Float {
        return default
    }

    fun getInstantDefault(store: PrefStore, key: PrefKey.InstantKey, default: Instant): Instant {
        return default
    }

    /**
     * With no caller default, the fallback passed to store.get is the Unix epoch,
     * Instant.ofEpochMilli(0).
     */
    fun getInstant(store: PrefStore, key: PrefKey.InstantKey, default: Instant = Instant.ofEpochMilli(0L)): Instant {
        return store.get(key, default)
    }
}
