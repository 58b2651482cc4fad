/*
 * Holds a list of position lists, each position encoded through PositionSerializer, and is
 * serialized as a Geometry under the type name "MultiLineString".
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.geo.serial.PositionSerializer

@Serializable
@SerialName("MultiLineString")
data class MultiLineString(val coordinates: List<List<@Serializable(with = PositionSerializer::class) Position>>) : Geometry()
