/*
 * Geometry made of other geometries, tagged "GeometryCollection", so collections can nest inside
 * each other.
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("GeometryCollection")
data class GeometryCollection(val geometries: List<Geometry>) : Geometry()
