package com.selrator.appex.core.api.common

import com.selrator.appex.core.api.geocode.ReverseGeocoder
import java.io.Serializable

/**
 * Defines a Location object for use with the Android SDK
 *
 * @param latitude A latitude in degrees.
 * @param longitude A longitude in degrees.
 * @param reverseGeocoder An optional geocoder receiver for reverse geocoding the lat/lon to an address.
 */
open class Location(
  /** A latitude in degrees. */
  val latitude: Double = 0.0,

  /** A longitude in degrees. */
  val longitude: Double = 0.0,

  /* An optional geocoder for reverse geocoding. */
  private val reverseGeocoder: ReverseGeocoder? = null
) : Serializable {

  /** Performs reverse geocoding on this location. */
  fun reverseGeocode(listener: ReverseGeocoder.ReverseGeocodeListener) =
    reverseGeocoder?.reverseGeocode(latitude, longitude, listener)

  /**
   * Prints only the coordinates and leaves out the geocoder, so two locations with the same point
   * print alike whatever geocoder they hold.
   */
  override fun toString(): String {
    return "{latitude: $latitude, longitude: $longitude}"
  }
}
