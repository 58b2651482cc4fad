/*
 * Shows a horizontal list of the next 24 forecast hours with sunrise and sunset entries slotted
 * in, or an empty label when the data falls short. updateHourlyForecast picks the 24-hour window
 * in the forecast's time zone and gathers the first three days' sunrise and sunset times. It turns
 * these into list items through buildItems, hands them to the adapter and switches which of the
 * two views is visible.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.forecast.HourlyForecast
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.util.formatCompactHour
import com.ralnovik.android.util.formatCompactTime
import logging.Logger
import java.time.ZoneId
import java.time.ZonedDateTime

class HourlyForecastView(context: Context) : ConstraintLayout(context) {
    private val emptyLabel: TextView
    private val adapter = HourlyForecastRvAdapter()
    private val recyclerView: RecyclerView

    init {
        val inflater = View.inflate(context, LayoutIds.view_hourly_forecast, this)
        emptyLabel = inflater.findViewById(ResourceIds.tvEmptyHourly)
        recyclerView = inflater.findViewById(ResourceIds.rvHourly)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter

        // The view starts on the empty label until a forecast yields items.
        showEmpty()
    }

    private fun showList() {
        recyclerView.visibility = View.VISIBLE
        emptyLabel.visibility = View.GONE
    }

    fun showEmpty() {
        recyclerView.visibility = View.GONE
        emptyLabel.visibility = View.VISIBLE
    }

    // 24 hours starting with the hour before the current one, or null if not enough data.
    fun sliceFromCurrentHour(hourList: List<HourlyForecast>, timeZone: ZoneId): List<HourlyForecast>? {
        // Matching goes by clock hour only and takes the first entry of any day with that hour;
        // just after midnight the target hour is 23.
        val currentHour = ZonedDateTime.now(timeZone).minusHours(1).hour
        val currentHourIndex = hourList.indexOfFirst {
            it.time?.withZoneSameInstant(timeZone)?.hour == currentHour
        }

        // With 30 entries, index 6 gives entries 6 to 29, while index 7 would need 31 entries and
        // returns null.
        if (currentHourIndex < 0 || hourList.size < (currentHourIndex + 24)) return null

        return hourList.subList(currentHourIndex, currentHourIndex + 24)
    }

    fun buildItems(
        hourList: List<HourlyForecast>,
        sunriseList: List<ZonedDateTime>,
        sunsetList: List<ZonedDateTime>,
        timeZone: ZoneId
    ): List<HourlyForecastItem> {
        val items = mutableListOf<HourlyForecastItem>()

        // Each hour adds its temperature item, then a sunrise item and a sunset item when one
        // falls in that same hour and day of year.
        for (hour in hourList) {
            val iconRes = hour.icon?.iconResId ?: WeatherCondition.Unknown.iconResId

            val zonedHourTime = hour.time?.withZoneSameInstant(timeZone)
            val hr = zonedHourTime?.hour
            // Day of year is compared along with the hour, so a sunrise at 06:10 matches only the
            // 06:00 entry of its own day, not the next day's.
            val day = zonedHourTime?.dayOfYear

            items += HourlyForecastItem.TemperatureItem(
                iconRes,
                zonedHourTime?.formatCompactHour(context) ?: "-",
                hour.temperature?.toString() ?: "-",
                hour.windDir?.arrowIconRotation ?: 0f,
                hour.windSpeed
            )

            sunriseList.firstOrNull {
                it.hour == hr && it.dayOfYear == day
            }?.let { sunrise ->
                items += HourlyForecastItem.SunriseItem(
                    WeatherCondition.Sunrise.iconResId,
                    sunrise.formatCompactTime(context) ?: "-"
                )
            }

            sunsetList.firstOrNull {
                it.hour == hr && it.dayOfYear == day
            }?.let { sunset ->
                items += HourlyForecastItem.SunsetItem(
                    WeatherCondition.Sunset.iconResId,
                    sunset.formatCompactTime(context) ?: "-"
                )
            }
        }

        return items
    }

    fun updateHourlyForecast(forecast: Forecast) {
        val timeZone = forecast.timeZone ?: ZoneId.systemDefault()
        val hourList = forecast.hourlyForecasts.values
        val initialHours = sliceFromCurrentHour(hourList, timeZone) // returns nullable list

        val listItems = initialHours?.let {
            // Sun times come from the first three days, and only when at least three exist;
            // otherwise the list gets no sunrise or sunset items.
            val dailyList = forecast.dailyForecasts.values.takeIf { daily ->
                daily.size >= 3
            }?.subList(0, 3)

            // These are converted to the same zone as the hourly times, so the hour and day
            // comparisons in buildItems line up.
            val sunrises = dailyList?.mapNotNull { day ->
                day.sunriseTime?.withZoneSameInstant(timeZone)
            } ?: emptyList()

            val sunsets = dailyList?.mapNotNull { day ->
                day.sunsetTime?.withZoneSameInstant(timeZone)
            } ?: emptyList()

            buildItems(it, sunrises, sunsets, timeZone)
        }

        // Reset for updated items.
        recyclerView.scrollToPosition(0)

        // Null here means the 24-hour window could not be found.
        if (listItems.isNullOrEmpty()) {
            adapter.clearItems()
            showEmpty()
            Logger.log("updateHourlyForecast -> Showing empty hourly forecast!")
        } else {
            adapter.updateItems(listItems)
            showList()
        }
    }
}
