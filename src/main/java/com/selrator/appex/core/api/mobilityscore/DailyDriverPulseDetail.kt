package com.selrator.appex.core.api.mobilityscore

import android.os.Parcelable
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.measurements.DateConverter
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * An object data class that holds the Daily Driver Pulse detail information.
 * @param tripId - unique trip identifier
 * @param tripStart - time stamp of the trip start
 * @param score - score value
 * @param events - list of driving events
 */
@Parcelize
@Serializable
data class DailyDriverPulseDetail(
    val tripId: String,
    @Contextual val tripStart: DateConverter,
    val score: Int,
    val events: List<@Contextual DrivingEventType>
) : Parcelable
