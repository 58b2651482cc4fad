/*
 * Nests positions three list levels deep, each position encoded through PositionSerializer, and is
 * serialized as a Geometry under the type name "MultiPolygon".
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.geo.serial.PositionSerializer

@Serializable
@SerialName("MultiPolygon")
data class MultiPolygon(val coordinates: List<List<List<@Serializable(with = PositionSerializer::class) Position>>>) : Geometry()
