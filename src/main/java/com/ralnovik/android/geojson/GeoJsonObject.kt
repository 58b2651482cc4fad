/*
 * Sealed GeoJSON root whose toJson encodes through the polymorphic serializer, adding a "type"
 * discriminator.
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
sealed class GeoJsonObject {

    fun toJson() = Json.encodeToString(serializer(), this)

    companion object
}
