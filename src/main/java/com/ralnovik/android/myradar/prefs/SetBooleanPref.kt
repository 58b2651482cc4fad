/*
 * Writes the boolean under the DataStore key wrapped by BooleanKey, replacing any earlier value.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.ralnovik.android.myradar.prefs.model.PrefKey

internal fun setBooleanPref(
    preferences: MutablePreferences,
    key: PrefKey.BooleanKey,
    value: Boolean
) {
    preferences[key.key] = value
}
