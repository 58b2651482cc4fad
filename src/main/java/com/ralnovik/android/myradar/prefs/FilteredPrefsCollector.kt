/*
 * Forwards each Preferences snapshot downstream as a map holding only keys whose name appears in
 * keyNames; an empty keyNames list yields an empty map every time.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredPrefsCollector(
    private val downstream: FlowCollector<Map<Preferences.Key<*>, Any>>,
    private val keyNames: List<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        value.asMap()
            .filterKeys { keyNames.contains(it.name) }
            .let { downstream.emit(it) }
    }
}
