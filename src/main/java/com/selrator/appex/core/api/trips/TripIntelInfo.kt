/*
 * Carries a time window, the trips found in it and optional paging, with a trip summary built only
 * when first read.
 */
package com.selrator.appex.core.api.trips

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TripIntelInfo(
    val since: Long?,
    val until: Long?,
    val trips: List<TripInfo>,
    val paging: TripPaging?
) : Parcelable {

    val requestSummary: TripInfoRequestSummary by lazy {
        TripInfoRequestSummary(trips = trips)
    }
}
