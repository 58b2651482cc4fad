/*
 * Encodes as an object with type "FeatureCollection" and a features array of Feature values.
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("FeatureCollection")
data class FeatureCollection(val features: List<Feature>) : GeoJsonObject()
