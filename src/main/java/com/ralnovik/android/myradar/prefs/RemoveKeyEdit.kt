/*
 * Adds a MutablePreferences extension removing an entry by a raw Preferences.Key.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

suspend fun MutablePreferences.removeKeyEdit(key: Preferences.Key<*>) {
    remove(key)
}
