package com.selrator.appex.core.api.user

import com.selrator.appex.core.api.trips.TripGeopoint

/**
 * Origin parcel of a commute.
 * @param northeastCorner The north-east corner of the origin parcel.
 * @param southwestCorner The south-west corner of the origin parcel.
 * @param dwellDuration Probability of duration at the origin.
 */
class UserOrigin(
    val northeastCorner: TripGeopoint,
    val southwestCorner: TripGeopoint,
    val dwellDuration: UserDuration
) {
    /**
     * Prints both corners that bound the origin parcel, followed by the dwell duration.
     */
    override fun toString(): String {
        return "{" +
                "northeastCorner: " + northeastCorner +
                ", southwestCorner: " + southwestCorner +
                ", dwellDuration: " + dwellDuration +
                "}"
    }
}
