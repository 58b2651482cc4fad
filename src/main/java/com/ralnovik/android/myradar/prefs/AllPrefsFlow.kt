/*
 * Presents an upstream Preferences flow as a flow of key-to-value maps. Nothing runs until
 * collect, which wraps the caller's collector in AllPrefsCollector.
 */
package com.ralnovik.android.myradar.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AllPrefsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Map<Preferences.Key<*>, Any>> {
    override suspend fun collect(collector: FlowCollector<Map<Preferences.Key<*>, Any>>) {
        upstream.collect(AllPrefsCollector(collector))
    }
}
