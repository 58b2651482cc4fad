/*
 * Translates user-behavior network schemas into core commute models, and turns a commute request
 * back into its request schema. The public convert(UserBehaviorSchema) works down through private
 * convert overloads for commutes, paths, origins, destinations, time ranges, durations and
 * locations, with Kotlin picking each overload by argument type. Days of week are integers 0–6 in
 * the schemas and DayOfWeek values in the models, and the two convertDayOfWeek overloads map
 * between them. The class keeps no mutable state, so its methods can be called in any order.
 */
package com.selrator.appex.intel.user.networking.convert

import android.location.Location
import android.location.LocationManager

import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema
import com.selrator.appex.core.api.schema.user.UserCommutePathSchema
import com.selrator.appex.core.api.schema.user.UserCommuteSchema
import com.selrator.appex.core.api.schema.user.UserDestinationSchema
import com.selrator.appex.core.api.schema.user.UserDurationSchema
import com.selrator.appex.core.api.schema.user.UserLocationSchema
import com.selrator.appex.core.api.schema.user.UserOriginSchema
import com.selrator.appex.core.api.schema.user.UserTimeSchema
import com.selrator.appex.core.api.user.Commute
import com.selrator.appex.core.api.user.CommutePath
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.DayOfWeek
import com.selrator.appex.core.api.user.Destination
import com.selrator.appex.core.api.user.Duration
import com.selrator.appex.core.api.user.Origin
import com.selrator.appex.core.api.user.TimeRange
import com.selrator.appex.core.api.user.UserCommutes

internal class UserConverterImpl(private val reverseGeocoder: ReverseGeocoder) : UserConverter {

    /**
     * Network to api model conversions
     */
    // Days are numbered from 0 (Sunday) to 6 (Saturday)
    internal fun convertDayOfWeek(dayOfWeek: Int) = when (dayOfWeek) {
        // A value outside 0..6, such as 7 or -1, falls to the else branch and throws
        // ConversionException, so one bad day in any commute or query stops the whole response
        // conversion.
        0 -> DayOfWeek.SUNDAY
        1 -> DayOfWeek.MONDAY
        2 -> DayOfWeek.TUESDAY
        3 -> DayOfWeek.WEDNESDAY
        4 -> DayOfWeek.THURSDAY
        5 -> DayOfWeek.FRIDAY
        6 -> DayOfWeek.SATURDAY
        else -> throw ConversionException("Invalid day of week value: $dayOfWeek")
    }

    /**
     * Converts the commute list and the echoed query separately; both come from schema.data, which
     * must be present.
     */
    override fun convert(schema: UserBehaviorSchema) = UserCommutes(
        commutes = convert(schema.data.commutes),
        query = convert(schema.data.query),
    )

    private fun convert(schema: UserCommutePathSchema): CommutePath {
        return schema.run {
            CommutePath(
                id = pathId,
                lastTrip = pathLatestTrip,
                count = pathCount,
                probability = pathProbability
            )
        }
    }

    private fun convert(schema: UserOriginSchema): Origin {
        return schema.run {
            Origin(
                northeastCorner = convert(northeast),
                southwestCorner = convert(southwest),
                duration = convert(dwellDuration),
            )
        }
    }

    private fun convert(schema: UserDestinationSchema): Destination {
        return schema.run {
            Destination(
                northeastCorner = convert(northeast),
                southwestCorner = convert(southwest),
            )
        }
    }

    /**
     * Each optional field stays null when absent. Day numbers are converted with toInt before the
     * range check, so a departure day of 3 becomes WEDNESDAY.
     */
    private fun convert(schema: UserBehaviorRequestSchema): CommuteRequest {
        return schema.run {
            CommuteRequest(
                origin = origin?.run { convert(this) },
                departureDay = departureDayOfWeek?.run { convertDayOfWeek(this.toInt()) },
                departureTime = departureTime,
                destination = destination?.run { convert(this) },
                arrivalDay = arrivalDayOfWeek?.run { convertDayOfWeek(this.toInt()) },
                arrivalTime = arrivalTime,
                limit = limit,
                commuteId = commuteId
            )
        }
    }

    private fun convert(schema: UserTimeSchema): TimeRange {
        return schema.run {
            TimeRange(
                earliest = earliest,
                median = median,
                latest = latest,
            )
        }
    }

    private fun convert(schema: UserDurationSchema): Duration {
        return schema.run {
            Duration(
                minimum = minimum,
                median = median,
                maximum = maximum,
            )
        }
    }

    /**
     * Builds a platform Location tagged with the GPS provider and sets only latitude and
     * longitude; the other Location fields keep their defaults.
     */
    private fun convert(schema: UserLocationSchema): Location {
        return schema.run {
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = this@run.latitude
                longitude = this@run.longitude
            }
        }
    }

    /**
     * Appends each converted element in input order, so the result has the same size and order as
     * the input, and an empty list gives an empty list.
     */
    internal fun convert(schema: List<UserCommuteSchema>): List<Commute> {
        return mutableListOf<Commute>().apply {
            schema.map {
                this.add(convert(it))
            }
        }
    }

    /**
     * A null commuteId or tripId becomes an empty string. A day number outside 0..6 throws, and
     * nullable paths are handled by convertPaths.
     */
    private fun convert(schema: UserCommuteSchema): Commute {
        return schema.run {
            Commute(
                likelihood = likelihood,
                origin = convert(origin),
                departureDay = convertDayOfWeek(departureDayOfWeek),
                departureTimeRange = convert(departureTime),
                destination = convert(destination),
                arrivalDay = convertDayOfWeek(arrivalDayOfWeek),
                arrivalTimeRange = convert(arrivalTime),
                lastUpdate = updatedTs,
                commuteId = commuteId.orEmpty(),
                latestTripId = tripId.orEmpty(),
                paths = convertPaths(paths)
            )
        }
    }

    /**
     * A null path list yields an empty list rather than null, and present paths keep their order.
     */
    private fun convertPaths(paths: List<UserCommutePathSchema>?): List<CommutePath> {
        return mutableListOf<CommutePath>().apply {
            paths?.map {
                this.add(convert(it))
            }
        }
    }

    /**
     * Reverse direction for outgoing requests: absent fields stay null, and the demo flag is
     * copied as is.
     */
    override fun convert(request: CommuteRequest): UserBehaviorRequestSchema {
        return request.run {
            UserBehaviorRequestSchema(
                origin = origin?.run { convert(this) },
                departureDayOfWeek = departureDay?.run { convertDayOfWeek(this) },
                departureTime = departureTime,
                destination = destination?.run { convert(this) },
                arrivalDayOfWeek = arrivalDay?.run { convertDayOfWeek(this) },
                arrivalTime = arrivalTime,
                limit = limit,
                demo = demo,
                commuteId = commuteId
            )
        }
    }

    /**
     * Exhaustive over the enum with no else branch, and the inverse of the Int overload, so
     * WEDNESDAY maps to 3 and 3 maps back to WEDNESDAY.
     */
    internal fun convertDayOfWeek(dayOfWeek: DayOfWeek) = when (dayOfWeek) {
        DayOfWeek.SUNDAY -> 0
        DayOfWeek.MONDAY -> 1
        DayOfWeek.TUESDAY -> 2
        DayOfWeek.WEDNESDAY -> 3
        DayOfWeek.THURSDAY -> 4
        DayOfWeek.FRIDAY -> 5
        DayOfWeek.SATURDAY -> 6
    }

    /**
     * Keeps only latitude and longitude, so any other data on the Location is not sent.
     */
    private fun convert(request: Location): UserLocationSchema {
        return request.run {
            UserLocationSchema(
                latitude = latitude,
                longitude = longitude,
            )
        }
    }
}
