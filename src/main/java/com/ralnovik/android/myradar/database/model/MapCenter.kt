/*
 * Holds one saved map position for each pair of center type and tile type, since that pair is the
 * table's composite key. create() works out the center type from the tile type and the favorite
 * flag.
 */
package com.ralnovik.android.myradar.database.model

import android.location.Location
import androidx.room.Entity
import androidx.room.Ignore
import com.ralnovik.android.common.tectonic.model.MapTileType

@Entity(tableName = "map_center", primaryKeys = ["centerType", "mapType"])
data class MapCenter(
    var centerType: MapCenterType,
    var mapType: MapTileType,
    var latitude: Double,
    var longitude: Double,
    var zoom: Double,
) {
    /**
     * This is not a column, so every row Room loads starts with it at 0.
     */
    @Ignore
    var tileZoom = 0

    /** The row id in mapcenters; 0 until the row is stored, when SQLite assigns one. */
    var id = 0

    /**
     * Copies only latitude and longitude; zoom is left out.
     */
    fun toLocation(): Location = Location("MapCenter").also {
        it.latitude = latitude
        it.longitude = longitude
    }

    companion object {
        fun create(mapTileType: MapTileType, location: Location, zoom: Double, favorite: Boolean = false): MapCenter {
            val mapCenterType = MapCenterType.fromTileType(mapTileType, favorite)
            return MapCenter(mapCenterType, mapTileType, location.latitude, location.longitude, zoom)
        }
    }
}
