/*
 * Holds a wind speed in meters per second and shows it in one chosen unit per subclass. The
 * subclass converts the stored value into value, using SpeedUnits where needed, and decides how it
 * is formatted. The units label is supplied by the caller, not derived, and toString joins the
 * formatted value and the label.
 */
package com.ralnovik.android.myradar.forecast.model.units

import kotlin.math.roundToInt

sealed class WindSpeed(private val metersPerSecond: Double, val units: String) {
    /**
     * Both getters recompute from the stored meters-per-second value on each access, whatever the
     * subclass's own unit is.
     */
    val metricValue get() = SpeedUnits.metersPerSecondToKilometersPerHour(metersPerSecond)
    val imperialValue get() = SpeedUnits.metersPerSecondToMilesPerHour(metersPerSecond)

    /**
     * For example, MsUnit(3.46, "m/s") gives "3.5 m/s", and KphUnit gives a whole number followed
     * by its label.
     */
    override fun toString(): String = formatValue() + " " + units + ""

    /**
     * Uses roundToInt, so ties round up (12.5 becomes 13), and a NaN value throws
     * IllegalArgumentException.
     */
    val roundedValue get() = value.roundToInt()

    abstract val value: Double

    abstract fun formatValue(): String

    class MsUnit(metersPerSecond: Double, units: String) : WindSpeed(metersPerSecond, units) {
        override val value: Double = metersPerSecond

        /**
         * Keeps one decimal and uses the default locale, so the decimal separator may be a comma.
         */
        override fun formatValue(): String = "%.1f".format(value)
    }

    class KphUnit(metersPerSecond: Double, units: String) : WindSpeed(metersPerSecond, units) {
        override val value: Double = SpeedUnits.metersPerSecondToKilometersPerHour(metersPerSecond)

        /**
         * The km/h, mph and knot units all print the rounded integer rather than a decimal.
         */
        override fun formatValue(): String = roundedValue.toString()
    }

    class MphUnit(metersPerSecond: Double, units: String) : WindSpeed(metersPerSecond, units) {
        override val value: Double = SpeedUnits.metersPerSecondToMilesPerHour(metersPerSecond)

        override fun formatValue(): String = roundedValue.toString()
    }

    class KnotUnit(metersPerSecond: Double, units: String) : WindSpeed(metersPerSecond, units) {
        override val value: Double = SpeedUnits.metersPerSecondToKnots(metersPerSecond)

        override fun formatValue(): String = roundedValue.toString()
    }
}
