/*
 * Holds a flat list of positions, each encoded through PositionSerializer, and is serialized as a
 * Geometry under the type name "MultiPoint".
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.geo.serial.PositionSerializer

@Serializable
@SerialName("MultiPoint")
data class MultiPoint(val coordinates: List<@Serializable(with = PositionSerializer::class) Position>) : Geometry()
