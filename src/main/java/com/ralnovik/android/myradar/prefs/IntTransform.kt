/*
 * Returns a suspending edit lambda that stores one Int under an int preference key built from the
 * name.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

internal fun intTransform(keyString: String, value: Int): suspend (MutablePreferences) -> Unit =
    { it[intPreferencesKey(keyString)] = value }
