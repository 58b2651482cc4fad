/*
 * A longitude and latitude point with an optional altitude, whose JSON form comes from
 * PositionSerializer.
 */
package com.ralnovik.android.geojson

import app.geo.serial.PositionSerializer
import kotlinx.serialization.Serializable

@Serializable(PositionSerializer::class)
data class Position(val longitude: Double, val latitude: Double, val altitude: Double? = null)
