/*
 * Writes the int under the DataStore key wrapped by IntKey, replacing any earlier value.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.ralnovik.android.myradar.prefs.model.PrefKey

internal fun setIntPref(
    preferences: MutablePreferences,
    key: PrefKey.IntKey,
    value: Int
) {
    preferences[key.key] = value
}
