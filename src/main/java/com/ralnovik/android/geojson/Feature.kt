/*
 * Holds a feature's optional geometry, properties and id, with JSON handled by FeatureSerializer
 * instead of generated code.
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable(FeatureSerializer::class)
data class Feature(val geometry: Geometry?, val properties: Map<String, JsonElement>, val id: String?) : GeoJsonObject()
