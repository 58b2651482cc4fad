/*
 * Turns a wind bearing in degrees into a compass-point label and an arrow rotation. The base class
 * reduces the bearing to one of sixteen indexes. ExactWindDirection labels that point and
 * OppositeWindDirection labels the point eight steps round, both reading from a caller-supplied
 * array ordered as sixteen compass points.
 */
package com.ralnovik.android.myradar.forecast.model.units

import kotlin.math.absoluteValue
import kotlin.math.roundToInt

 sealed class WindDirection(internal val degrees: Double) {
    abstract val directionLabel: String

    /**
     * rem keeps the sign, so -90 stays -90; the index's mod(16) still maps it to 12, the west
     * point.
     */
    val normalizedDegrees: Double = degrees.rem(360)

    // Index into the 16 compass-point labels, one point per 22.5 degrees; 350 wraps round to N
    val shortCourseBearingIndex: Int by lazy {
        (normalizedDegrees * 8.0 / 180.0).roundToInt().mod(16)
    }

    /**
     * For example, a bearing of 90 degrees gives 90 + 45 + 180 = 315.
     */
    val arrowIconRotation: Float by lazy { (((normalizedDegrees.toFloat()) + 45f) + 180) % 360 }

    abstract val shortCourseLabel: String

    class ExactWindDirection(
        degrees: Double,
        shortCourseBearingStringArray: Array<String>,
        directionLabel: String
    ) : WindDirection(degrees = degrees) {
        override val directionLabel = directionLabel

        /**
         * Yields an empty label if the array holds fewer entries than the index needs.
         */
        override val shortCourseLabel =
            shortCourseBearingStringArray.getOrElse(shortCourseBearingIndex) { "" }
    }

    class OppositeWindDirection(degrees: Double, shortCourseBearingStringArray: Array<String>, directionLabel: String) :
        WindDirection(degrees = degrees) {

        override val directionLabel = directionLabel

        // Label eight points away, wrapping back when past the end of the array
        override val shortCourseLabel =
            shortCourseBearingStringArray.getOrElse(shortCourseBearingIndex + 8) {
                // For example, index 12 gives 20, which is past a 16-entry array, so 20 - 16 = 4
                // is used instead.
                shortCourseBearingStringArray.getOrElse(
                    (shortCourseBearingIndex + 8).minus(shortCourseBearingStringArray.size).absoluteValue
                ) { "" }
            }
    }
}
