/*
 * Returns a suspending edit lambda that stores one String under a string preference key built from
 * the name.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal fun stringTransform(keyString: String, value: String): suspend (MutablePreferences) -> Unit =
    { it[stringPreferencesKey(keyString)] = value }
