/*
 * Returns a suspending edit lambda that stores one Float under a float preference key built from
 * the name.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

internal fun floatTransform(keyString: String, value: Float): suspend (MutablePreferences) -> Unit =
    { it[floatPreferencesKey(keyString)] = value }
