/*
 * Keeps the chosen base map layer in preferences and passes location and zoom requests on to the
 * tectonic map. setBaseMap always writes the tile's ordinal as the base layer, and also as the
 * last used earth map when the tile is an earth tile. restoreBaseMap reads that stored earth
 * ordinal back, defaulting to 0, and sends it through setBaseMap.
 */
package com.ralnovik.android.myradar.tectonic.viewmodel

import android.location.Location
import androidx.lifecycle.ViewModel
import app.prefs2.BaseLayerPrefs
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.prefs.PrefRepository

class TectonicControlViewModel(
    val prefRepository: PrefRepository,
    val tectonicMapInterface: TectonicMapInterface
) : ViewModel() {

    val mapFullyDrawn
        get() = tectonicMapInterface.timeRange
    val loadingFlow
        get() = tectonicMapInterface.getLocationFlow()


    fun setBaseMap(baseMap: MapTileType) {
        if (baseMap.isEarthTile) prefRepository.put(
            BaseLayerPrefs.lastUsedEarthMapType,
            baseMap.ordinal
        )
        prefRepository.put(BaseLayerPrefs.baseLayerName, baseMap.ordinal)
    }

    fun restoreBaseMap() {
        val storedBaseMapOrdinal =
            prefRepository.get(BaseLayerPrefs.lastUsedEarthMapType, 0)
        setBaseMap(MapTileType.fromIndex(storedBaseMapOrdinal))
    }

    fun updateLocation(location: Location) {
        tectonicMapInterface.centerOnLocation(location)
    }

    fun setZoom(zoom: Double) {
        tectonicMapInterface.zoomLevel = zoom
    }
}
