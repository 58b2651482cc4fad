/*
 * Declares a Geometry subtype that serializes under the name MultiPolygon and nests positions
 * three lists deep, with one outer entry per polygon.
 */
package com.ralnovik.geojson

import app.position.Position2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MultiPolygon")
data class MultiPolygon(val coordinates: List<List<List<Position2>>>) : Geometry()
