package com.ralnovik.android.myradar.savedlocations

import android.content.Context
import android.location.Location
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.database.MyRadarDatabase
import com.ralnovik.android.myradar.database.model.MapCenter
import com.ralnovik.android.myradar.database.model.MapCenterType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * Loads and stores the last viewed map center per map center type, falling back
 * to a default map center when none has been stored yet.
 */
class MapCenterRepository(context: Context, myRadarDatabase: MyRadarDatabase, private val ioScope: CoroutineScope) {

    private val dao = myRadarDatabase.myRadarDao()

    private val defaultMapCenterLazy = lazy {
        // A resource value that does not parse as a double falls back to the constant, e.g.
        // latitude 37.75.
        val lat =
            context.getString(StringRes.defaultLatitude).toDoubleOrNull() ?: START_LAT
        val lng =
            context.getString(StringRes.defaultLongitude).toDoubleOrNull() ?: START_LNG
        val tileZoom =
            (context.getString(StringRes.defaultZoom).toDoubleOrNull() ?: 4.125)

        val loc = Location("default").apply {
            latitude = lat
            longitude = lng
        }

        MapCenter.create(
            MapTileType.EarthTileTypeAerial,
            loc,
            tileZoom
        )
    }
    private val defaultMapCenter by defaultMapCenterLazy

    private val defaultPlanetMapCenter by lazy {
        MapCenter.create(
            MapTileType.MarsTileType,
            Location("default").apply {
                latitude = 0.0
                longitude = 90.0
            },
            2.5
        )
    }

    /**
     * Returns the last stored map center for the center type of this tile type,
     * or the default map center for that center type if none has been stored.
     */
    suspend fun getMapCenter(mapTileType: MapTileType, isHistoricalRadar: Boolean = false): MapCenter {
        // Database reads run on the IO dispatcher, so callers may suspend from the main thread.
        return withContext(Dispatchers.IO) {
            val centerType = MapCenterType.fromTileType(mapTileType, isHistoricalRadar)
            val center = loadMapCenterForType(mapTileType, centerType) ?: getDefaultMapCenter(centerType)
            Logger.log("Retrieved map center for type: $mapTileType -> $center")
            center
        }
    }

    /**
     * Planet map centers are looked up by center type and tile type, the others
     * by center type only
     */
    private suspend fun loadMapCenterForType(
        mapTileType: MapTileType,
        centerType: MapCenterType
    ) = when (centerType) {
        MapCenterType.EARTH -> {
            dao.findByCenterType(centerType)
        }
        MapCenterType.PLANETS -> {
            // Planet centers are also keyed by tile type, so each planet keeps its own last
            // center, while Earth tile types share one stored center.
            dao.findByCenterAndTileType(centerType, mapTileType)
        }
        MapCenterType.HISTORICAL_RADAR -> {
            dao.findByCenterType(centerType)
        }
    }

    /**
     * Store the last map center the user was viewing
     */
    fun storeMapCenter(
        mapTileType: MapTileType,
        location: Location,
        zoom: Double,
        isHistoricalRadar: Boolean = false
    ) = ioScope.launch {
        // The zoom argument is what is saved, on every call: tileZoom, copied below, is not a stored
        // column.
        val mapCenter =
            MapCenter.create(mapTileType, location, zoom, isHistoricalRadar)

        // keep the row of the map center already stored for this type, which the insert then
        // replaces
        loadMapCenterForType(mapTileType, mapCenter.centerType)?.let {
            mapCenter.tileZoom = it.tileZoom
            mapCenter.id = it.id
        }

        Logger.log("Storing new map center ${mapCenter}")
        dao.insert(mapCenter)
    }

    /**
     * The default map center for each of the three center types
     */
    private fun getDefaultMapCenter(centerType: MapCenterType): MapCenter =
        when (centerType) {
            MapCenterType.EARTH -> defaultMapCenter

            // Every planet tile type falls back to this same Mars center until a center has been
            // stored for it.
            MapCenterType.PLANETS -> defaultPlanetMapCenter

            // Historical radar starts from the Earth default but is stored under its own center
            // type, so the two do not overwrite each other.
            MapCenterType.HISTORICAL_RADAR -> defaultMapCenter
        }

    companion object {
        private const val START_LAT = 37.75
        private const val START_LNG = -97.0
    }
}
