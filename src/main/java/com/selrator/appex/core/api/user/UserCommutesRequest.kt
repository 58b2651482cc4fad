package com.selrator.appex.core.api.user

import com.selrator.appex.core.api.common.Location
import com.selrator.appex.core.api.exception.ArityException

import java.io.Serializable

/**
 * Class encapsulating request information for querying commute objects.
 * @param origin Trip origin location.
 * @param departureDayOfWeek Trip departure day of week.
 * @param departureTimeOfDaySecs Trip departure time of day in seconds after midnight
 * @param destination Trip destination location.
 * @param arrivalDayOfWeek Trip arrival day of week.
 * @param arrivalTimeOfDaySecs Trip arrival time of day in seconds after midnight
 * @param limit Limit of commutes in the response.
 * @property commuteId Get a specific commute
 * @param demo Demo flag
 */
class UserCommutesRequest(
    val origin: Location? = null,
    val departureDayOfWeek: DayOfWeek? = null,
    val departureTimeOfDaySecs: Int? = null,
    val destination: Location? = null,
    val arrivalDayOfWeek: DayOfWeek? = null,
    val arrivalTimeOfDaySecs: Int? = null,
    val limit: Int? = null,
    val commuteId: String? = null,
    val demo: Boolean? = null
) : Serializable {

    /**
     * Thrown by the hour-and-minute overloads when either value is out of range; the builder's
     * stored time is left untouched.
     */
    class UserBehaviorRequestException(
        message: String,
        stack: Throwable = Throwable()
    ) : ArityException(message, stack)

    /**
     * commuteId and demo are not printed, so two requests differing only in those render
     * identically.
     */
    override fun toString(): String {
        return "{" +
                "origin: " + origin +
                ", departureDayOfWeek: " + departureDayOfWeek +
                ", departureTimeOfDaySecs: " + departureTimeOfDaySecs +
                ", destination: " + destination +
                ", arrivalDayOfWeek: " + arrivalDayOfWeek +
                ", arrivalTimeOfDaySecs: " + arrivalTimeOfDaySecs +
                ", limit: " + limit +
                "}"
    }

    /**
     * The builder for the request class.
     */
    class Builder {

        /**
         * Every field starts null and build() passes unset ones through as null; no field is
         * required.
         */
        private var origin: Location? = null
        private var departureDayOfWeek: DayOfWeek? = null
        private var departureTimeOfDaySecs: Int? = null
        private var destination: Location? = null
        private var arrivalDayOfWeek: DayOfWeek? = null
        private var arrivalTimeOfDaySecs: Int? = null
        private var limit: Int? = null
        private var commuteId: String? = null
        private var demo: Boolean? = null

        /**
         * Adds the trip origin location.
         * @param location
         * @return Builder
         */
        fun origin(location: Location): Builder {
            origin = location
            return this
        }

        /**
         * Adds the trip departure day of week.
         * @param dayOfWeek
         * @return Builder
         */
        fun departureDayOfWeek(dayOfWeek: DayOfWeek): Builder {
            departureDayOfWeek = dayOfWeek
            return this
        }

        /**
         * Adds the trip departure after midnight in seconds.
         * @param timeOfDaySecs - after midnight in seconds.
         * @return Builder
         */
        fun departureTimeOfDay(timeOfDaySecs: Int): Builder {
            // Stored as given with no range check, unlike the hour-and-minute overload.
            departureTimeOfDaySecs = timeOfDaySecs
            return this
        }

        /**
         * Inclusive range 0..23.
         */
        private fun isValidHour(HH: Int): Boolean {
            return (HH >= 0 && HH <= 23)
        }

        /**
         * Inclusive range 0..59.
         */
        private fun isValidMinute(MM: Int): Boolean {
            return (MM >= 0 && MM <= 59)
        }

        /**
         * Adds the trip departure time of day.
         * @param HH - Departure start hour 0-23.
         * @param MM - Departure start minute 0-59.
         * @return Builder
         */
        fun departureTimeOfDay(HH: Int, MM: Int): Builder {
            // Validates both parts before anything is stored, so a throw leaves any earlier
            // departure time in place.
            when {
                isValidHour(HH) && isValidMinute(MM) -> {
                    // Converts to seconds after midnight, e.g. 07:30 gives 60 * (7 * 60 + 30) =
                    // 27000; the largest accepted value is 23:59, which gives 86340.
                    departureTimeOfDay((60 * ((HH * 60) + MM)))
                }
                // The three failure branches differ only in message, naming whichever of hour or
                // minute is bad, or both.
                !isValidHour(HH) && isValidMinute(MM) -> {
                    throw UserBehaviorRequestException("departureTimeOfDay: [" + HH + "] is not a valid input for 'Hour'")
                }
                isValidHour(HH) && !isValidMinute(MM) -> {
                    throw UserBehaviorRequestException("departureTimeOfDay: [" + MM + "] is not a valid input for 'Minute'")
                }
                else -> {
                    throw UserBehaviorRequestException("departureTimeOfDay: [" + HH + "] is not a valid input for 'Hour' and [" + MM + "] is not a valid input for 'Minute'")
                }
            }
            return this
        }

        /**
         * Adds the trip arrival location.
         * @param location
         * @return Builder
         */
        fun destination(location: Location): Builder {
            destination = location
            return this
        }

        /**
         * Adds the trip arrival day of week.
         * @param dayOfWeek
         * @return Builder
         */
        fun arrivalDayOfWeek(dayOfWeek: DayOfWeek): Builder {
            arrivalDayOfWeek = dayOfWeek
            return this
        }

        /**
         * Adds the trip Arrival after midnight in seconds.
         * @param timeOfDaySecs - after midnight in seconds.
         * @return Builder
         */
        fun arrivalTimeOfDay(timeOfDaySecs: Int): Builder {
            arrivalTimeOfDaySecs = timeOfDaySecs
            return this
        }

        /**
         * Adds the trip arrival time of day.
         * @param HH - Arrival hour 0-23.
         * @param MM - Arrival minute 0-59.
         * @return Builder
         */
        fun arrivalTimeOfDay(HH: Int, MM: Int): Builder {
            // Same conversion and checks as the departure overload, e.g. 18:05 gives 60 * (18 * 60
            // + 5) = 65100.
            when {
                isValidHour(HH) && isValidMinute(MM) -> {
                    // Goes through the seconds overload, so it overwrites any arrival time set
                    // earlier.
                    arrivalTimeOfDay((60 * ((HH * 60) + MM)))
                }
                !isValidHour(HH) && isValidMinute(MM) -> {
                    throw UserBehaviorRequestException("departureTimeOfDay: [" + HH + "] is not a valid input for 'Hour'")
                }
                isValidHour(HH) && !isValidMinute(MM) -> {
                    throw UserBehaviorRequestException("departureTimeOfDay: [" + MM + "] is not a valid input for 'Minute'")
                }
                else -> {
                    throw UserBehaviorRequestException("departureTimeOfDay: [" + HH + "] is not a valid input for 'Hour' and [" + MM + "] is not a valid input for 'Minute'")
                }
            }
            return this
        }

        /**
         * Adds the commute count limit.
         * @param limit
         */
        fun limit(limit: Int): Builder {
            // Stored as given; zero or negative values are not rejected here.
            this.limit = limit
            return this
        }

        /**
         * Adds the commute id.
         * @param commuteId
         */
        fun commuteId(commuteId: String): Builder {
            this.commuteId = commuteId
            return this
        }

        fun demo(demo: Boolean): Builder {
            this.demo = demo
            return this
        }

        /**
         * Builds the commute request.
         * @return UserCommutesRequest
         */
        fun build(): UserCommutesRequest {
            // Builds a new request from the current values without validating them; the builder
            // can keep being changed and built again.
            return UserCommutesRequest(origin, departureDayOfWeek, departureTimeOfDaySecs,
                destination, arrivalDayOfWeek, arrivalTimeOfDaySecs, limit, commuteId, demo
            )
        }
    }


}
