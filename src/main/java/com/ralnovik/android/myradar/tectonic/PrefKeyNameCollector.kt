/*
 * Turns a flow of PrefKey values into key names for the wrapped String collector.
 */
package com.ralnovik.android.myradar.tectonic

import com.ralnovik.android.myradar.prefs.model.PrefKey
import kotlinx.coroutines.flow.FlowCollector

class PrefKeyNameCollector(private val collector: FlowCollector<String>) : FlowCollector<PrefKey<*>> {
    override suspend fun emit(value: PrefKey<*>) = collector.emit(value.name)
}
