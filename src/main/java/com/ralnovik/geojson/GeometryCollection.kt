package com.ralnovik.geojson

import kotlinx.serialization.Serializable

/**
 * Members may be any geometry, including nested collections.
 */
@Serializable
data class GeometryCollection(val geometries: List<Geometry>) : Geometry()
