/*
 * Defines the LineString geometry, tagged "LineString", whose coordinates list encodes every
 * Position through PositionSerializer.
 */
package com.ralnovik.geojson

import app.position.Position
import app.position.PositionSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("LineString")
data class LineString(val coordinates: List<@Serializable(PositionSerializer::class) Position>) : Geometry()
