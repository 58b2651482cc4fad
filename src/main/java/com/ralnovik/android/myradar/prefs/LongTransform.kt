/*
 * Returns a suspending edit lambda that stores one Long under a long preference key built from the
 * name.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal fun longTransform(keyString: String, value: Long): suspend (MutablePreferences) -> Unit =
    { it[longPreferencesKey(keyString)] = value }
