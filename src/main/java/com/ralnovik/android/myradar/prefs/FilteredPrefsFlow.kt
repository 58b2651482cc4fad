/*
 * Narrows an upstream Preferences flow to the listed key names. Nothing runs until collect, which
 * wraps the caller's collector in FilteredPrefsCollector so each snapshot is filtered first.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredPrefsFlow(
    private val upstream: Flow<Preferences>,
    private val keyNames: List<String>,
) : Flow<Map<Preferences.Key<*>, Any>> {
    override suspend fun collect(collector: FlowCollector<Map<Preferences.Key<*>, Any>>) {
        upstream.collect(FilteredPrefsCollector(collector, keyNames))
    }
}
