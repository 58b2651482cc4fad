package geojson

import com.ralnovik.android.geojson.Position
import geojson.dsl.PositionListBuilder

/**
 * Adds a position, longitude first as GeoJSON orders them.
 */
fun PositionListBuilder.addPoint(longitude: Double, latitude: Double, altitude: Double? = null) {
    positions += Position(longitude, latitude, altitude)
}
