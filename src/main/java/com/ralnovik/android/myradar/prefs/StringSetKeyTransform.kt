/*
 * Returns an edit lambda that stores a whole set of strings under the key held by a
 * PrefKey.StringSetKey.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences

import com.ralnovik.android.myradar.prefs.model.PrefKey

internal fun stringSetKeyTransform(key: PrefKey.StringSetKey, value: Set<String>): suspend (MutablePreferences) -> Unit =
    { it[key.key] = value }
