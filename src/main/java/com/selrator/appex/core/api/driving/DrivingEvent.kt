package com.selrator.appex.core.api.driving

import android.location.Location
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter

/**
 * One event the driving engine detected during a trip (braking, speeding, phone use...).
 */
data class DrivingEvent(
    val sensorStartReading: Double = 0.0,
    val sensorEndReading: Double = 0.0,
    val tripId: String = "",
    val gpsStrength: Int = 0,
    val sensorType: SensorType = SensorType.UNKNOWN,
    val sampleSpeed: SpeedConverter = SpeedConverter(0),
    val speedChange: SpeedConverter = SpeedConverter(0),
    val milesDriven: DistanceConverter = DistanceConverter(0),
    val startTime: DateConverter = DateConverter(0L),
    val endTime: DateConverter = DateConverter(0L),
    val startLocation: Location? = null,
    val endLocation: Location? = null,
    val duration: TimeConverter = TimeConverter(0),
    val eventType: DrivingEventType = DrivingEventType.UNKNOWN,
    val confidence: Float = 0f
) {
    companion object {
        /**
         * Engines before version 3 reported phone events under the three-digit codes only; the
         * five-digit codes are customer-facing from version 3 on. Unknown codes never are.
         */
        @JvmStatic
        fun isValidCustomerFacingDrivingEvent(code: Int, demVersion: String?): Boolean {
            if (DrivingEventType.from(code) == DrivingEventType.UNKNOWN) return false
            val major = demVersion?.substringBefore('.')?.toIntOrNull() ?: return true
            return code < 10000 || major >= 3
        }
    }
}
