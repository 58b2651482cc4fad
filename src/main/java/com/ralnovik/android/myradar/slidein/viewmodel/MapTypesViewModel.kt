/*
 * Backs the map-type picker: it keeps the chosen base layer as an ordinal in preferences,
 * publishes selections through LiveData, and tracks whether billing has unlocked aviation charts.
 * Choosing a new tile type stores the old type's map center and zoom. It then moves the map to the
 * center saved for the new type when either the old or the new type is not an Earth tile. A
 * separate globe overlay flag is cached in memory and mirrored to preferences.
 */
package com.ralnovik.android.myradar.slidein.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.dialog.DialogRepository
import com.ralnovik.android.myradar.dialog.model.AviationInaccurateDialogModel
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.savedlocations.MapCenterRepository
import com.ralnovik.android.myradar.slidein.SlideInRepository
import com.ralnovik.android.tectonic.PrefKeys
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import app.prefs2.BaseLayerPrefs
import app.billing.products.BillingState

class MapTypesViewModel(
    private val billing: MyRadarBilling,
    private val prefRepository: PrefRepository,
    private val mapInterface: TectonicMapInterface,
    private val dialogRepository: DialogRepository,
    private val slideInRepository: SlideInRepository,
    private val mapCenterRepository: MapCenterRepository
) : ViewModel() {

    /**
     * Seeded from the billing check at construction; the collector in init can only raise it to
     * true.
     */
    private val _premiumLiveData = MutableLiveData(billing.hasAviationCharts())
    val premiumLiveData: LiveData<Boolean> get() = _premiumLiveData
    private val _mapTypeLiveData = MutableLiveData<MapTileType>()
    val mapTypeLiveData: LiveData<MapTileType> get() = _mapTypeLiveData

    init {
        // watch for new purchases of the feature
        viewModelScope.launch {
            // Only purchase updates whose product matches the first feature SKU count, and
            // postValue lets the collector publish from any thread.
            billing.purchaseEventFlow
                .filterIsInstance<BillingState.PurchaseUpdate>()
                .filter { it.purchase.product == billing.findFirstFeatureSku() }
                .collect { _premiumLiveData.postValue(true) }
        }
    }

    /**
     * Reads the stored ordinal, defaulting to 0 when none is saved, so it reflects saveMapTileType
     * at once.
     */
    val currentMapTileType: MapTileType
        get() = MapTileType.fromIndex(prefRepository.get(BaseLayerPrefs.baseLayerName, 0))

    fun selectMapTileType(newMapTileType: MapTileType) {
        // don't do anything if you're just re-selecting the same map tile type
        if (newMapTileType == currentMapTileType) return

        if (newMapTileType.isEarthTile) {
            prefRepository.put(BaseLayerPrefs.lastUsedEarthMapType, newMapTileType.ordinal)
        }

        // `it` holds the old type, read before saveMapTileType overwrites the pref; reading
        // currentMapTileType afterwards would return the new type and file the center under the
        // wrong key.
        currentMapTileType.also {
            saveMapTileType(newMapTileType)
            _mapTypeLiveData.postValue(newMapTileType)

            saveMapCenter(it)

            // Moving between two Earth tiles keeps the current view; a change to or from a
            // non-Earth tile jumps to that type's saved center.
            if (!it.isEarthTile || !newMapTileType.isEarthTile) {
                restoreMapCenter(newMapTileType)
            }
        }

        if (newMapTileType.isAviationTile)
            dialogRepository.enqueueLast(AviationInaccurateDialogModel())

        // On compact windows the panes close after a pick.
        if (slideInRepository.windowSize.isCompact())
            viewModelScope.launch { slideInRepository.closePanes(true) }
    }

    fun restoreMapCenter(mapTileType: MapTileType = currentMapTileType) {
        viewModelScope.launch {
            mapCenterRepository
                .getMapCenter(mapTileType)
                .apply {
                    // Runs inside the coroutine, so the move happens only after getMapCenter
                    // returns.
                    mapInterface.centerOnLocation(toLocation())
                    mapInterface.zoomLevel = zoom
                }
        }
    }

    fun isPremium(): Boolean = billing.hasAviationCharts()

    /**
     * Read from preferences once at construction; later changes go through setOverlayEnabled.
     */
    private var overlayEnabled = prefRepository.get(PrefKeys.globeEnabled, false)

    fun setOverlayEnabled(value: Boolean) {
        overlayEnabled = value
        prefRepository.put(PrefKeys.globeEnabled, value)
    }

    fun isOverlayEnabled(): Boolean = overlayEnabled

    fun saveMapTileType(value: MapTileType) {
        prefRepository.put(BaseLayerPrefs.baseLayerName, value.ordinal)
    }

    fun saveMapCenter(mapTileType: MapTileType = currentMapTileType) {
        // Nothing is stored unless the map reports both a location and a zoom level.
        mapInterface.getMapLocation()?.let { mapLocation ->
            mapInterface.zoomLevel?.let { mapZoom ->
                mapCenterRepository.storeMapCenter(mapTileType, mapLocation, mapZoom)
            }
        }
    }
}
