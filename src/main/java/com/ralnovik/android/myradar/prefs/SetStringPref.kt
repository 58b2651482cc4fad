/*
 * Writes the string under the DataStore key wrapped by StringKey, replacing any earlier value.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.ralnovik.android.myradar.prefs.model.PrefKey

internal fun setStringPref(
    preferences: MutablePreferences,
    key: PrefKey.StringKey,
    value: String
) {
    preferences[key.key] = value
}
