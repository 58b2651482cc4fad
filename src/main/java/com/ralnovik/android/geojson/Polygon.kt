/*
 * Polygon geometry with serial name "Polygon", holding a list of position lists.
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Polygon")
data class Polygon(val coordinates: List<List<Position>>) : Geometry()
