/*
 * Adds a MutablePreferences extension storing a string set under a key built from a raw name.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringSetPreferencesKey

suspend fun MutablePreferences.putStringSetEdit(keyString: String, value: Set<String>) {
    this[stringSetPreferencesKey(keyString)] = value
}
