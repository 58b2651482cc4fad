/*
 * Serializable latitude/longitude pair that toLocation turns into a fresh Android Location whose
 * provider name is "search".
 */
package com.ralnovik.android.search.api

import android.location.Location
import kotlinx.serialization.Serializable

@Serializable
data class AcmeSearchPosition(
  val lat: Double,
  val lon: Double,
) {
  fun toLocation() = Location("search").apply {
    latitude = lat
    longitude = lon
  }
}
