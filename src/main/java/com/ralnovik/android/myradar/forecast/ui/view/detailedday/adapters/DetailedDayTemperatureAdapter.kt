/*
 * Shows one RecyclerView row per forecast day, each with a bar colored by that day's hourly
 * temperatures, the day's high and low values, two time labels placed along the bar, and a shared
 * date, condition and precipitation header. setForecast stores the forecast and forces a full
 * rebind. RecyclerView then sizes the list from getItemCount, inflates rows in onCreateViewHolder
 * and passes each position to TemperatureViewHolder.bindDay, which reads the daily entry and the
 * hourly slice for that index.
 */
package com.ralnovik.android.myradar.forecast.ui.view.detailedday.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.forecast.ui.getTemperatureColor
import com.ralnovik.android.myradar.forecast.ui.withGapsFromNearestHour
import com.ralnovik.android.myradar.forecast.ui.view.HorizontalColorBar
import com.ralnovik.android.myradar.forecast.ui.view.detailedday.DayConditionsPrecipView
import com.ralnovik.android.util.formatCompactHour
import com.ralnovik.android.util.formatWeekdayDayOfMonth
import com.ralnovik.android.myradarpro.R.string as StringResources
import java.time.ZoneId
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class DetailedDayTemperatureAdapter :
    RecyclerView.Adapter<DetailedDayTemperatureAdapter.TemperatureViewHolder>() {

    /**
     * Null until setForecast is called; while null the adapter reports zero rows and binds
     * nothing.
     */
    private var forecast: Forecast? = null

    /**
     * Looks up the row's child views once per inflated layout, so rebinding only changes their
     * contents; placeholder is the text shown for any missing value.
     */
    class TemperatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val placeholder = itemView.context.getString(StringResources.weatherPlaceholder)

        val temperatureBar: HorizontalColorBar = itemView.findViewById(ResourceIds.temperatureBar)
        val highTimeText: TextView = itemView.findViewById(ResourceIds.highTimeText)
        val highTempText: TextView = itemView.findViewById(ResourceIds.highTempText)
        val highTempIcon: ImageView = itemView.findViewById(ResourceIds.highTempIcon)
        val lowTimeText: TextView = itemView.findViewById(ResourceIds.lowTimeText)
        val lowTempText: TextView = itemView.findViewById(ResourceIds.lowTempText)
        val lowTempIcon: ImageView = itemView.findViewById(ResourceIds.lowTempIcon)
        private val precipView: DayConditionsPrecipView = itemView.findViewById(ResourceIds.temperaturePrecipView)

        /**
         * Times are shifted into the forecast's zone, or the device zone when it has none. An
         * index past the end of the daily list leaves every daily value null, so the texts fall
         * back to the placeholder.
         */
        fun bindDay(index: Int, forecast: Forecast) {
            val zoneId = forecast.timeZone ?: ZoneId.systemDefault()
            val dailyForecast = forecast.dailyForecasts.values.getOrNull(index)
            val tempMax = dailyForecast?.tempMax
            val tempMaxTime = dailyForecast?.tempMaxTime?.withZoneSameInstant(zoneId)
            val tempMinTime = dailyForecast?.tempMinTime?.withZoneSameInstant(zoneId)
            val tempMin = dailyForecast?.tempMin

            // Day index 2 covers hourly entries 48 up to, but not including, 72.
            val index24 = index * 24
            val nextIndex24 = (index + 1) * 24

            // The 24 hourly entries of this day, if the hourly data reaches that far
            val hourlySublist =
                forecast.hourlyForecasts.values.takeIf { it.size >= nextIndex24 }
                    ?.subList(index24, nextIndex24)
            // Hours with no temperature take the nearest available hour's color, so each index
            // keeps matching its hour; none if the hourly list is too short.
            val tempColors = hourlySublist?.map {
                it.temperature?.let { temp -> temp.getTemperatureColor() }
            }.orEmpty().withGapsFromNearestHour()
            // Hour of day, 0 to 23, which matches a position in a 24-entry color list.
            val tempMaxIndex = tempMaxTime?.hour
            val tempMinIndex = tempMinTime?.hour

            // Markers are drawn only for the hours that exist, so a missing max or min time drops
            // its marker.
            temperatureBar.setData(tempColors, listOfNotNull(tempMaxIndex, tempMinIndex))

            highTempText.text = tempMax?.toString() ?: placeholder
            lowTempText.text = tempMin?.toString() ?: placeholder

            tempMax?.let {
                highTempIcon.setColorFilter(it.getTemperatureColor())
            }

            tempMin?.let {
                lowTempIcon.setColorFilter(it.getTemperatureColor())
            }

            highTimeText.visibility = if (tempMinTime == null) View.INVISIBLE else View.VISIBLE

            tempMinTime?.let {
                highTimeText.text = it.formatCompactHour(highTimeText.context)
            }
            tempMinIndex?.let {
                (highTimeText.layoutParams as ConstraintLayout.LayoutParams).run {
                    // The bias places the label at hour / (colors - 1), so hour 12 with 24 colors
                    // gives 12/23 ≈ 0.52. With no colors the divisor is -1 and the result clamps
                    // to 0. With one color a nonzero hour divides by zero and clamps to 1, while
                    // hour 0 gives NaN, which coerceIn passes through and takeIf replaces with 1.
                    horizontalBias = (tempMinIndex.toFloat() / (tempColors.size - 1))
                        .coerceIn(0f, 1f)
                        .takeIf { !it.isNaN() } ?: 1f
                    // Setting the params again makes the view apply the changed bias on its next
                    // layout.
                    highTimeText.layoutParams = this
                }
            }

            lowTimeText.visibility = if (tempMaxTime == null) View.INVISIBLE else View.VISIBLE

            tempMaxTime?.let {
                lowTimeText.text = it.formatCompactHour(lowTimeText.context)
            }
            tempMaxIndex?.let {
                (lowTimeText.layoutParams as ConstraintLayout.LayoutParams).run {
                    horizontalBias = (tempMaxIndex.toFloat() / (tempColors.size - 1))
                        .coerceIn(0f, 1f)
                        .takeIf { !it.isNaN() } ?: 1f
                    lowTimeText.layoutParams = this
                }
            }

            // If any of these values is missing, the header uses the placeholder or the
            // unknown-condition icon instead.
            val dateTxt = dailyForecast?.startTime
                ?.withZoneSameInstant(zoneId)
                ?.formatWeekdayDayOfMonth() ?: placeholder

            val conditionId = dailyForecast?.icon?.iconResId
                ?: WeatherCondition.Unknown.iconResId
            val precipText =
                dailyForecast?.precipitationProbability?.toString() ?: placeholder

            precipView.setConditions(dateTxt, conditionId, precipText)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemperatureViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.viewDetailedDayTemperature, parent, false)
        return TemperatureViewHolder(view)
    }

    /**
     * Swaps in the whole data set and redraws every row, with no per-item diffing.
     */
    fun setForecast(forecast: Forecast) {
        this.forecast = forecast
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val forecastOrNull = forecast?.dailyForecasts?.values?.size
        // For example, 14 daily entries give 10 rows, and no forecast gives 0.
        return (forecastOrNull ?: 0).coerceAtMost(10) // daily forecasts limited to 10 days
    }

    override fun onBindViewHolder(holder: TemperatureViewHolder, position: Int) {
        forecast?.let { holder.bindDay(position, it) }
    }
}
