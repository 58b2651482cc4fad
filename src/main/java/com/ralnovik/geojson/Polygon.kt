/*
 * Declares a Geometry subtype that serializes under the name Polygon and holds a list of position
 * lists, the same shape MultiLineString uses.
 */
package com.ralnovik.geojson

import app.position.Position2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Polygon")
data class Polygon(val coordinates: List<List<Position2>>) : Geometry()
