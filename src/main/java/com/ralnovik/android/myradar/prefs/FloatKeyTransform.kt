/*
 * Returns a suspending edit lambda that writes one Float under the key held by a PrefKey.FloatKey.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.MutablePreferences

import com.ralnovik.android.myradar.prefs.model.PrefKey

internal fun floatKeyTransform(key: PrefKey.FloatKey, value: Float): suspend (MutablePreferences) -> Unit =
    { it[key.key] = value }
