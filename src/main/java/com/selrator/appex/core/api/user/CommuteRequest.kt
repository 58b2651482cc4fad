/*
 * Describes a commute query as a Serializable, Parcelable value: origin and destination locations,
 * departure and arrival day and time, a limit, a commute id and a demo flag, each optional and
 * null by default. The nested Builder collects fields through chained setters and passes them to
 * the constructor in build(). Its hour/minute overloads check ranges and convert to seconds of the
 * day before delegating to the seconds overloads. Out-of-range input raises the nested
 * UserBehaviorRequestException.
 */
package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcelable
import com.selrator.appex.core.api.exception.ArityException
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class CommuteRequest(
    @Contextual val origin: Location? = null,
    val departureDay: DayOfWeek? = null,
    val departureTime: Int? = null, // time of day in seconds
    @Contextual val destination: Location? = null,
    val arrivalDay: DayOfWeek? = null,
    val arrivalTime: Int? = null,
    val limit: Int? = null,
    val commuteId: String? = null,
    val demo: Boolean? = null
) : Parcelable {
    /**
     * Holds the same fields as the request, each null until set; setters can be called in any
     * order or repeated, and the last value wins.
     */
    class Builder {
        private var origin: Location? = null
        private var departureDay: DayOfWeek? = null
        private var departureTime: Int? = null
        private var destination: Location? = null
        private var arrivalDay: DayOfWeek? = null
        private var arrivalTime: Int? = null
        private var limit: Int? = null
        private var commuteId: String? = null
        private var demo: Boolean? = null

        fun origin(location: Location) = apply {
            this.origin = location
        }

        fun departureDay(dayOfWeek: DayOfWeek) = apply {
            this.departureDay = dayOfWeek
        }

        /**
         * Stores seconds since midnight through the Int overload only when both parts pass, e.g.
         * 8:30 gives (8*60+30)*60 = 30600; otherwise the message names the hour, the minute or
         * both.
         */
        @Throws(UserBehaviorRequestException::class)
        fun departureTime(hour: Int, minute: Int) =
            if (validateHour(hour) && validateMinute(minute)) {
                departureTime((hour * 60 + minute) * 60)
            } else if (!validateHour(hour) && validateMinute(minute)) {
                throw UserBehaviorRequestException(
                    "departureTimeOfDay: [$hour] is not a valid input for 'Hour'"
                )
            } else if (validateHour(hour) && !validateMinute(minute)) {
                throw UserBehaviorRequestException(
                    "departureTimeOfDay: [$minute] is not a valid input for 'Minute'"
                )
            } else {
                throw UserBehaviorRequestException(
                    "departureTimeOfDay: [$hour] is not a valid input for 'Hour' " +
                        "and [$minute] is not a valid input for 'Minute'"
                )
            }

        /**
         * Stores the value as given, with no range check, unlike the hour/minute overload.
         */
        fun departureTime(timeOfDaySecs: Int) = apply {
            this.departureTime = timeOfDaySecs
        }

        fun destination(location: Location) = apply {
            this.destination = location
        }

        fun arrivalDay(dayOfWeek: DayOfWeek) = apply {
            this.arrivalDay = dayOfWeek
        }

        /**
         * Applies the same checks and conversion as departureTime, e.g. 17:05 gives 61500 seconds.
         */
        @Throws(UserBehaviorRequestException::class)
        fun arrivalTime(hour: Int, minute: Int) =
            if (validateHour(hour) && validateMinute(minute)) {
                arrivalTime((hour * 60 + minute) * 60)
            } else if (!validateHour(hour) && validateMinute(minute)) {
                throw UserBehaviorRequestException(
                    "departureTimeOfDay: [$hour] is not a valid input for 'Hour'"
                )
            } else if (validateHour(hour) && !validateMinute(minute)) {
                throw UserBehaviorRequestException(
                    "departureTimeOfDay: [$minute] is not a valid input for 'Minute'"
                )
            } else {
                throw UserBehaviorRequestException(
                    "departureTimeOfDay: [$hour] is not a valid input for 'Hour' " +
                        "and [$minute] is not a valid input for 'Minute'"
                )
            }

        fun arrivalTime(timeOfDaySecs: Int) = apply {
            this.arrivalTime = timeOfDaySecs
        }

        fun limit(limit: Int) = apply {
            this.limit = limit
        }

        fun commuteId(commuteId: String) = apply {
            this.commuteId = commuteId
        }

        fun demo(demo: Boolean) = apply {
            this.demo = demo
        }

        /**
         * Copies the current fields into a new request with no checks; unset fields stay null, and
         * the builder can be changed and built again.
         */
        fun build() = CommuteRequest(
            origin,
            departureDay,
            departureTime,
            destination,
            arrivalDay,
            arrivalTime,
            limit,
            commuteId,
            demo
        )

        /**
         * Both ranges are inclusive, so 23:59 (86340 seconds) is the latest accepted time.
         */
        private fun validateHour(time: Int) = time in 0..23

        private fun validateMinute(time: Int) = time in 0..59
    }

    /**
     * When no cause is given, a fresh Throwable is passed to ArityException as its second
     * argument.
     */
    class UserBehaviorRequestException(message: String, stack: Throwable = Throwable()) :
        ArityException(message, stack)
}
