/*
 * Adds a MutablePreferences extension removing the entry behind a PrefKey's key.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.ralnovik.android.myradar.prefs.model.PrefKey

suspend fun MutablePreferences.removeEdit(key: PrefKey) {
    this.remove(key.key)
}
