package com.ralnovik.android.geojson

import kotlinx.serialization.Serializable

/**
 * Each inner list is one ring of positions; rings are not validated here.
 */
@Serializable
data class Polygon(val coordinates: List<List<Position>>) : Geometry()
