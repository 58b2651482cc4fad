package com.selrator.appex.core.api.driving

import android.location.Location
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter

/**
 * A trip as the driving engine recorded it, in progress or complete.
 */
data class DrivingEngineTripInfo(
    val referenceData: String = "",
    val tripId: String = "",
    val startTime: DateConverter = DateConverter(0L),
    val endTime: DateConverter = DateConverter(0L),
    val startLocation: Location? = null,
    val endLocation: Location? = null,
    val distance: DistanceConverter = DistanceConverter(0),
    val duration: TimeConverter = TimeConverter(0),
    val averageSpeed: SpeedConverter = SpeedConverter(0),
    val maximumSpeed: SpeedConverter = SpeedConverter(0),
    val idleTime: TimeConverter = TimeConverter(0),
    val terminationType: TerminationType = TerminationType.UNKNOWN,
    val terminationReason: TerminationReason = TerminationReason.UNKNOWN,
    val events: List<DrivingEvent>? = null,
    val mileageWhileSpeeding: DistanceConverter = DistanceConverter(0),
    val gpsTrail: List<Location>? = null,
    val tripPreamble: List<Location>? = null,
    val metadata: String? = null,
    val startBatteryLevel: Float = 0f,
    val endBatteryLevel: Float = 0f,
    val isTripComplete: Boolean = false
) {
    /** How the trip ended: by the engine itself or by the app. */
    enum class TerminationType { AUTOMATIC, MANUAL, UNKNOWN }

    /** Why the trip ended. */
    enum class TerminationReason {
        NORMAL,
        LOW_BATTERY,
        MAX_DURATION,
        MAX_DISTANCE,
        GPS_LOST,
        USER_STOPPED,
        ENGINE_SHUTDOWN,
        UNKNOWN
    }

    /** Which part of the engine ended the trip. */
    enum class TerminationRoot { ENGINE, SERVER, USER, UNKNOWN }
}
