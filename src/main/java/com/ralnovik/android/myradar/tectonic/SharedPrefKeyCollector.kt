/*
 * Watches changed key names and invalidates the preferences' status when the base layer name key
 * changes.
 */
package com.ralnovik.android.myradar.tectonic

import app.prefs2.BaseLayerPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

class SharedPrefKeyCollector(
    private val scope: CoroutineScope,
    private val prefs: MyRadarTectonicPrefs
) : FlowCollector<String> {

    override suspend fun emit(value: String) = onKeyChanged(value)

    suspend fun onKeyChanged(key: String) {
        // Every other key is ignored, and so are all keys after the scope stops being active.
        if (scope.isActive && key == BaseLayerPrefs.baseLayerName.name)
            prefs.invalidateStatusFor()
    }
}
