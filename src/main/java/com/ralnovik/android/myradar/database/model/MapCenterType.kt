package com.ralnovik.android.myradar.database.model

import com.ralnovik.android.common.tectonic.model.MapTileType

/**
 * The kind of map a stored center belongs to: Earth tiles share one center, each planet keeps its
 * own, and historical radar keeps one apart from the live Earth map.
 */
enum class MapCenterType {
    EARTH,
    PLANETS,
    HISTORICAL_RADAR;

    companion object {
        fun fromTileType(mapTileType: MapTileType, isHistoricalRadar: Boolean): MapCenterType = when {
            isHistoricalRadar -> HISTORICAL_RADAR
            mapTileType.isEarthTile -> EARTH
            else -> PLANETS
        }
    }
}
