package com.selrator.appex.core.api.trips

import com.selrator.appex.core.api.common.Location
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.SpeedConverter

import java.util.Date

/**
 * Simple wrapper around a point along a trip path.
 *
 * @property latitude - degrees north of the equator
 * @property longitude - degrees east of the prime meridian
 * @property timeString - the time this geopoint represents, as a string
 * @property accuracy - accuracy of the location
 * @property bearing - bearing at the time of the location
 * @property speedInMph - speed at the time of the location, in miles per hour
 */
@Suppress("KDocUnresolvedReference")
class TripGeopoint(
            latitude: Double,
            longitude: Double,
    private val timeString: String = DateConverter(Date()).toString(),
    val accuracy: Double = 0.0,
    val bearing: Double = 0.0,
    private val speedInMph: Double = 0.0,
            reverseGeocoder: ReverseGeocoder? = null
) : Location(latitude, longitude, reverseGeocoder) {

    /**
     * Builds a point from "lat,lon" text. For example, "41.88,-87.63" gives 41.88 and -87.63.
     * Accuracy, bearing and speed stay at 0.0, and the default time is taken when the point is
     * built.
     */
    constructor(locationString: String, timeString: String = DateConverter(Date()).toString(), reverseGeocoder: ReverseGeocoder? = null) : this(
        parseLatitude(locationString),
        parseLongitude(locationString),
        timeString,
        reverseGeocoder = reverseGeocoder
    )

    /**
     * Neither parser throws. Any part that cannot be read becomes 0.0.
     */
    companion object GeopointParser {
        fun parseLatitude(locationString:String): Double {
            return try {
                // Text with no comma still yields one element, so "41.88" gives latitude 41.88.
                locationString.split(",")[0].toDoubleOrNull() ?: 0.0
            } catch(e: Exception) {
                0.0
            }
        }

        fun parseLongitude(locationString:String): Double {
            return try {
                // Without a comma, index 1 is missing and the catch returns 0.0. Extra fields are
                // ignored, so "1,2,3" gives 2.0.
                locationString.split(",")[1].toDoubleOrNull() ?: 0.0
            } catch(e: Exception) {
                0.0
            }
        }
    }

    /**
     * The speed converter for integrators to get at the speed at that geopoint in a variety of units and formats
     */
    val speed: SpeedConverter by lazy { SpeedConverter(speedInMph) }
    /**
     * The time converter for integrators to get at the time at that geopoint in a variety of units and formats
     */
    val time: DateConverter by lazy { DateConverter(timeString) }

    /**
     * Time and speed are left out, so printing a point never creates its lazy converters.
     */
    override fun toString(): String {
        return "{accuracy: $accuracy, latitude: $latitude, longitude: $longitude, bearing: $bearing}"
    }
}
