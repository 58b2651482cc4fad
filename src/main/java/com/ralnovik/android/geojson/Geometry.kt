/*
 * Sealed geometry branch of GeoJsonObject, decoded into the subtype named by "type".
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.Serializable

@Serializable
sealed class Geometry : GeoJsonObject() {
    companion object
}
