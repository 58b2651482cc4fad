package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.trips.TripGeopoint
import java.util.Date

/**
 * Every field is optional. Without a geopoint, latitude and longitude read 0.0, which looks the
 * same as a real point at 0,0.
 */
class SignificantLocation(
  /** Timestamp of location. */
  val gpsTimestamp: Date? = null,

  /** Timestamp at which the location was reported. */
  val timestampReported: Long = 0,

  /** Coordinates of the location. */
  val location: TripGeopoint? = null,

  /** Speed. */
  val speed: Float = 0f,

  /** Accuracy. */
  val accuracy: Float = 0f,

  /** Altitude. */
  val altitude: Double = 0.0,

  /** Bearing. */
  val bearing: Double = 0.0
) {

  /** Latitude of [location], or 0.0 when there is none. */
  val latitude: Double by lazy { location?.latitude ?: 0.0 }

  /** Longitude of [location], or 0.0 when there is none. */
  val longitude: Double by lazy { location?.longitude ?: 0.0 }

  /**
   * Reading latitude and longitude here runs their lazy initializers.
   */
  override fun toString(): String {
    return "{gpsTimestamp: $gpsTimestamp, timestampReported: $timestampReported, " +
      "location: $location, latitude: $latitude, longitude: $longitude, " +
      "speed: $speed, accuracy: $accuracy, altitude: $altitude, bearing: $bearing}"
  }
}
