package com.selrator.appex.core.api.user

import com.selrator.appex.core.api.trips.TripGeopoint

/**
 * Destination parcel of a commute.
 * @param northeastCorner The north-east corner of the destination parcel
 * @param southwestCorner The south-west corner of the destination parcel
 */
class UserDestination(
    val northeastCorner: TripGeopoint,
    val southwestCorner: TripGeopoint
) {
    /**
     * Prints the two corners that bound the destination parcel.
     */
    override fun toString(): String {
        return "{" +
                "northeastCorner: " + northeastCorner +
                ", southwestCorner: " + southwestCorner +
                "}"
    }
}
