/*
 * Returns an edit lambda that writes one Long under the key held by a PrefKey.LongKey.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences

import com.ralnovik.android.myradar.prefs.model.PrefKey

internal fun longKeyTransform(key: PrefKey.LongKey, value: Long): suspend (MutablePreferences) -> Unit =
    { it[key.key] = value }
