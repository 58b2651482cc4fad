/*
 * Describes the entries of the horizontal hourly list. Every entry has an icon drawable and a time
 * label, while only temperature entries also carry temperature text, a wind arrow rotation in
 * degrees and a wind speed.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import androidx.annotation.DrawableRes
import com.ralnovik.android.myradar.forecast.model.units.WindSpeed

sealed class HourlyForecastItem {
    @get:DrawableRes
    abstract val iconResId: Int
    abstract val timeLabel: String

    class TemperatureItem(
        @DrawableRes override val iconResId: Int,
        override val timeLabel: String,
        val temperatureString: String,
        val windDegrees: Float,
        val weatherIcon: WindSpeed?
    ) : HourlyForecastItem()

    class SunriseItem(@DrawableRes override val iconResId: Int, override val timeLabel: String) : HourlyForecastItem()
    class SunsetItem(@DrawableRes override val iconResId: Int, override val timeLabel: String) : HourlyForecastItem()
}
