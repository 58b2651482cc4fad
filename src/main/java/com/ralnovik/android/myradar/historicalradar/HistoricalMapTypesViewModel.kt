/*
 * Keeps the historical map tile type and an on/off flag in preferences. When the type changes, it
 * moves the map between centers saved for each type. The setter writes the new type first. It then
 * saves the current center under the old type and restores the saved center of the new one. Each
 * repository call runs as its own coroutine in viewModelScope.
 */
package com.ralnovik.android.myradar.historicalradar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.historicalradar.tectonic.historicalMapTypeKey
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.savedlocations.MapCenterRepository
import com.ralnovik.android.tectonic.PrefKeys
import kotlinx.coroutines.launch

class HistoricalMapTypesViewModel(
    private val prefRepository: PrefRepository,
    private val mapInterface: TectonicMapInterface,
    private val mapCenterRepository: MapCenterRepository
) : ViewModel() {

    /** Switching the type saves the map center of the old type and restores the one of the new type. */
    var mapTileType: MapTileType
        get() = prefRepository.get(historicalMapTypeKey, 0).let { MapTileType.fromIndex(it) }
        set(newMapTileType) {
            // Assigning the current type does nothing, so no center is saved or re-applied.
            if (newMapTileType != mapTileType) {
                // The old type has to be read before storeMapType runs, because the getter reads
                // the preference that call overwrites.
                val oldMapTileType = mapTileType
                storeMapType(newMapTileType)
                storeMapCenter(oldMapTileType)
                restoreMapCenter(newMapTileType)
            }
        }

    /**
     * Reads the globeEnabled key, which is false when it has never been set.
     */
    fun isHistoricalEnabled() = prefRepository.get(PrefKeys.globeEnabled, false)

    fun setHistoricalEnabled(enabled: Boolean) {
        prefRepository.put(PrefKeys.globeEnabled, enabled)
    }

    private fun restoreMapCenter(mapTileType: MapTileType) {
        viewModelScope.launch {
            mapCenterRepository.getMapCenter(mapTileType, true).apply {
                mapInterface.centerOnLocation(toLocation())
                mapInterface.zoomLevel = zoom
            }
        }
    }

    private fun storeMapType(value: MapTileType) {
        // The type is saved as its ordinal and read back through MapTileType.fromIndex, so saved
        // values depend on the enum's order.
        prefRepository.put(historicalMapTypeKey, value.ordinal)
    }

    private fun storeMapCenter(mapTileType: MapTileType) {
        // If the map has no current location or zoom, nothing is saved for the old type.
        val location = mapInterface.getMapLocation() ?: return
        val zoom = mapInterface.zoomLevel ?: return
        viewModelScope.launch {
            mapCenterRepository.storeMapCenter(mapTileType, location, zoom, true)
        }
    }
}
