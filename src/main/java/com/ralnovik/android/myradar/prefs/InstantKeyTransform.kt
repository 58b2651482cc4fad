/*
 * Returns an edit lambda that stores a millisecond count under the key held by a
 * PrefKey.InstantKey.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences

import com.ralnovik.android.myradar.prefs.model.PrefKey

internal fun instantKeyTransform(key: PrefKey.InstantKey, millis: Long): suspend (MutablePreferences) -> Unit =
    { it[key.key] = millis }
