/*
 * Converts an Instant to epoch milliseconds, then hands the instant key transform to
 * DataStore.edit and suspends until the edit finishes.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.ralnovik.android.myradar.prefs.model.PrefKey

import java.time.Instant

// Instants are stored as epoch milliseconds.
internal suspend fun putInstant(dataStore: DataStore<Preferences>, key: PrefKey.InstantKey, value: Instant) {
    // Drops any sub-millisecond part, and throws ArithmeticException before anything is written if
    // the count overflows a Long.
    val millis = value.toEpochMilli()
    dataStore.edit(instantKeyTransform(key, millis))
}
