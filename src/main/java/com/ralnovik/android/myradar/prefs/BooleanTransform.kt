/*
 * Returns a suspending edit lambda that stores one Boolean under a boolean preference key built
 * from the name.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal fun booleanTransform(keyString: String, value: Boolean): suspend (MutablePreferences) -> Unit =
    { it[booleanPreferencesKey(keyString)] = value }
