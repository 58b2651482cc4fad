/*
 * Turns each Preferences snapshot into a plain key-to-value map with asMap and forwards it to the
 * downstream collector, one map per snapshot.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AllPrefsCollector(
    private val downstream: FlowCollector<Map<Preferences.Key<*>, Any>>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        value.asMap()
            .let { downstream.emit(it) }
    }
}
