/*
 * A latitude and longitude pair from search results, which can be turned into an Android Location
 * whose provider is "search".
 */
package com.ralnovik.android.myradar.search.api

import android.location.Location

import kotlinx.serialization.Serializable

@Serializable
data class Position(val lat: Double, val lon: Double) {
    fun toLocation() = Location("search").apply {
        latitude = lat
        longitude = lon
    }
}
