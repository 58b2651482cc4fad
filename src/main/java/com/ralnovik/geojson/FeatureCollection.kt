package com.ralnovik.geojson

import kotlinx.serialization.Serializable

/**
 * Each feature is encoded by FeatureSerializer, as set on Feature.
 */
@Serializable
data class FeatureCollection(val features: List<Feature>) : GeoJsonObject()
