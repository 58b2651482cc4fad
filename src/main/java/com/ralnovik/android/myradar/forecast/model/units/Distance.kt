/*
 * Stores a distance in meters and reports it in kilometers for the metric subtype or miles for the
 * imperial one, using a unit label the caller supplies. Each subtype reads its value once, at
 * construction. toString always prints the rounded value, while format switches to a smaller unit
 * for short distances.
 */
package com.ralnovik.android.myradar.forecast.model.units

import kotlin.math.roundToInt

sealed class Distance(internal val meters: Double, val units: String) {
    val feet: Double get() = (meters * 3.28)
    val kilometers: Double get() = meters / 1000
    val miles: Double get() = meters / 1609
    val wholeValue: Int get() = value.roundToInt()

    abstract val value: Double

    override fun toString() = "$wholeValue $units"

    /**
     * For example, 5400 m gives 5.4 and prints with one decimal, and 800 m falls through to "800
     * m". On the imperial side, 500 m is about 1640 ft, which is over 1000, so it prints as 0.3 in
     * the caller's mile label.
     */
    fun format(): String = when (this) {
        is MetricDistance -> when {
            value > 10 -> "%d $units".format(wholeValue)
            value > 1 -> "%,.1f $units".format(value)
            else -> "%d m".format(meters.toInt())
        }
        is ImperialDistance -> when {
            value > 10 -> "%d $units".format(wholeValue)
            feet > 1000 -> "%,.1f $units".format(value)
            else -> "%d ft".format(feet.toInt())
        }
    }


    class MetricDistance(meters: Double, units: String) :
        Distance(meters, units)  {
        private val metricValue = kilometers

        override val value get() = metricValue
    }

    class ImperialDistance(meters: Double, units: String) :
        Distance(meters, units)  {
        private val imperialValue = miles

        override val value
            get() = imperialValue
    }
}
