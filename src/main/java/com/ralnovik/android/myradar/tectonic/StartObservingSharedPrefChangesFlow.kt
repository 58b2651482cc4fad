/*
 * Wraps an upstream flow so each collection routes its values through a
 * StartObservingSharedPrefChangesCollector around the downstream collector.
 */
package com.ralnovik.android.myradar.tectonic

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StartObservingSharedPrefChangesFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(StartObservingSharedPrefChangesCollector(collector))
    }
}
