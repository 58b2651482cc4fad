/*
 * Each emitted map replaces the contents of the shared prefCache. Every key found in the old cache
 * or the new map is then reported to the map view, if one is set.
 */
package com.ralnovik.android.myradar.tectonic

import kotlinx.coroutines.flow.FlowCollector

class MapPrefsCollector(private val prefs: MyRadarTectonicPrefs) :
    FlowCollector<Map<String, Any?>> {
    override suspend fun emit(value: Map<String, Any?>) = handleMap(value)

    suspend fun handleMap(map: Map<String, Any?>) {
        // The union is taken before the cache is cleared, so keys dropped from the new map are
        // still reported.
        val keysToCheck = (map.keys + prefs.prefCache.keys)

        synchronized(prefs.prefCache) {
            prefs.prefCache.clear()
            prefs.prefCache.putAll(map)
        }

        keysToCheck.forEach {
            prefs.tectonicMapView?.onPrefChanged(it)
        }
    }
}
