/*
 * Declares a Geometry subtype that serializes under the name MultiLineString and holds a list of
 * position lists.
 */
package com.ralnovik.geojson

import app.position.Position2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MultiLineString")
data class MultiLineString(val coordinates: List<List<Position2>>) : Geometry()
