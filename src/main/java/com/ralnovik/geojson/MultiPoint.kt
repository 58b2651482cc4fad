/*
 * Declares a Geometry subtype that serializes under the name MultiPoint and holds one flat list of
 * positions.
 */
package com.ralnovik.geojson

import app.position.Position2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MultiPoint")
data class MultiPoint(val coordinates: List<Position2>) : Geometry()
