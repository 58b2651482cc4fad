package com.selrator.appex.core.api.user

/**
 * User commute and corresponding paths.
 * @param likelihood Probability of the commute
 * @param origin Origin location
 * @param departureDayOfWeek Day of week for departure
 * @param departureTimeOfDay Time of day of departure
 * @param destination Destination location
 * @param arrivalDayOfWeek Day of week for arrival
 * @param arrivalTimeOfDay Time of day of arrival
 * @param lastUpdate Date of last update
 * @param commuteId Commute id
 * @param tripId Trip Id
 * @param paths Commute paths
 */
class UserCommute(
    val likelihood: Double,
    val origin: UserOrigin,
    val departureDayOfWeek: DayOfWeek,
    val departureTimeOfDay: UserTime,
    val destination: UserDestination,
    val arrivalDayOfWeek: DayOfWeek,
    val arrivalTimeOfDay: UserTime,
    val lastUpdate: String,
    val commuteId: String,
    val tripId: String,
    val paths: List<UserCommutePath>
) {
    /**
     * Fields after likelihood are joined by tab characters rather than commas, and commuteId,
     * tripId and paths are left out of the text, so log output cannot tell commutes apart by id.
     */
    override fun toString(): String {
        return "{" +
                "likelihood: " + likelihood +
                "	origin: " + origin +
                "	departureDayOfWeek: " + departureDayOfWeek +
                "	departureTimeOfDay: " + departureTimeOfDay +
                "	destination: " + destination +
                "	arrivalDayOfWeek: " + arrivalDayOfWeek +
                "	arrivalTimeOfDay: " + arrivalTimeOfDay +
                "	lastUpdate: " + lastUpdate +
                "}"
    }
}
