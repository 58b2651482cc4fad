/*
 * Moves a preference stored as text to an int key when the text parses as a number.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.ralnovik.android.myradar.prefs.model.PrefKey

internal fun migrateStringToInt(
    preferences: MutablePreferences,
    stringDataStoreKey: Preferences.Key<String>,
    intPrefKey: PrefKey.IntKey
) {
    val stringValue = try {
        // An absent key leaves the preferences unchanged.
        preferences[stringDataStoreKey] ?: return
    } catch (defaultNoOpUnused: ClassCastException) {
        // Stored value is not a String
        return
    }
    // Example: "12" is removed and stored as 12 under the int key; "abc" stays as it is.
    stringValue.toIntOrNull()?.let { intValue ->
        preferences.remove(stringDataStoreKey)
        preferences += intPrefKey.key to intValue
    }
}
