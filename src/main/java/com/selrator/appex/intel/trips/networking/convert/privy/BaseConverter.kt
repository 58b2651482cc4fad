package com.selrator.appex.intel.trips.networking.convert.privy

import android.location.Location
import android.location.LocationManager
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.schema.trips.TripLocationSchema
import com.selrator.appex.core.api.schema.trips.TripsErrorSchema
import com.selrator.appex.core.api.trips.DriverPassengerMode
import com.selrator.appex.core.api.trips.TripGeopoint
import com.selrator.appex.core.api.trips.VehicleMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * What the trip converters share: locations, labels, error text and the API's day format.
 */
open class BaseConverter(
    protected val exceptionManager: ExceptionManager,
    protected val reverseGeocoder: ReverseGeocoder? = null
) {

    protected fun convert(location: TripLocationSchema): TripGeopoint =
        TripGeopoint(location.latitude, location.longitude, reverseGeocoder = reverseGeocoder)

    protected fun toLocation(location: TripLocationSchema): Location =
        Location(LocationManager.GPS_PROVIDER).apply {
            latitude = location.latitude
            longitude = location.longitude
        }

    /** An absent or unknown label is UNKNOWN. */
    protected fun convertToPassengerMode(mode: String?): DriverPassengerMode =
        DriverPassengerMode.values().firstOrNull { it.name.equals(mode, true) } ?: DriverPassengerMode.UNKNOWN

    protected fun convertToVehicleMode(mode: String?): VehicleMode = VehicleMode.from(mode)

    /** The errors as one line of text, "code: message" each, or a general message when none. */
    protected fun List<TripsErrorSchema>?.toMessage(): String =
        this?.takeIf { it.isNotEmpty() }?.joinToString("; ") { "${it.code}: ${it.message}" }
            ?: "The trips service reported an error"

    /** Days go to the API as ISO dates in UTC, e.g. 2024-03-04T00:00:00.000Z. */
    protected fun Long.toDayString(): String =
        SimpleDateFormat(DAY_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(this))

    companion object {
        const val DAY_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    }
}
