/*
 * Wraps a single position, encoded through PositionSerializer, and is serialized as a Geometry
 * under the type name "Point".
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.geo.serial.PositionSerializer

@Serializable
@SerialName("Point")
data class Point(@Serializable(with = PositionSerializer::class) val coordinates: Position) : Geometry()
