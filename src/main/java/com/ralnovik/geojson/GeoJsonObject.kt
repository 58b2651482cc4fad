package com.ralnovik.geojson

import app.position.LocationProvider
import kotlinx.serialization.Serializable

@Serializable
sealed class GeoJsonObject {

    /**
     * Goes through the sealed base serializer, so any subclass instance encodes here.
     */
    fun toJson() = LocationProvider.json().encodeToString(serializer(), this)

    companion object
}
