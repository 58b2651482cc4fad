/*
 * Shows the current temperature and feeds ColorArcView with a day's layout: the hours of the high
 * and low, the current hour, one color per hour and a moon icon. The times come from the first
 * daily forecast, converted into the forecast's time zone, or the device zone when it has none.
 * The hourly colors come from the first 24 hourly forecasts. Each call of updateForecast
 * recomputes everything and hands it to the arc in a single update call.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.ui.getTemperatureColor
import com.ralnovik.android.myradar.forecast.ui.withGapsFromNearestHour
import com.ralnovik.android.util.decimalHourOfDay
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources
import java.time.ZoneId
import java.time.ZonedDateTime
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class CircularColorBar(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val arcView: ColorArcView

    private val currentTempText: TextView
    private val hourText: TextView
    private val dividerView: View

    /**
     * Keeps the lazy handle so the string is read from resources only the first time a temperature
     * is missing.
     */
    private val naStringLazy = lazy { context.getString(StringResources.naText) }
    private val naString: String by naStringLazy

    init {
        val root = View.inflate(context, LayoutIds.layoutCircularColorBar, this)

        arcView = root.findViewById(ResourceIds.colorArcView)
        currentTempText = root.findViewById(ResourceIds.currentTempText)
        hourText = root.findViewById(ResourceIds.hourText)
        dividerView = root.findViewById(ResourceIds.divider)
    }

    fun updateForecast(forecast: Forecast) {
        currentTempText.text = forecast.currentConditions.temperature?.toString() ?: naString

        // getOrNull gives null when there are no daily forecasts, which sends the high, low and
        // icon values below to their fallbacks.
        val nineAmForecast = forecast.dailyForecasts.values.getOrNull(0)

        val zoneId = forecast.timeZone ?: ZoneId.systemDefault()

        // Fall back to fixed hours when today's forecast or its times are missing
        val tempMaxHourOfDay =
            nineAmForecast?.tempMaxTime?.withZoneSameInstant(zoneId)?.decimalHourOfDay() ?: 15f
        val tempMinHourOfDay =
            nineAmForecast?.tempMinTime?.withZoneSameInstant(zoneId)?.decimalHourOfDay() ?: 3f

        // Gives one color per hour for the arc. Hours without a temperature take the nearest
        // available hour's color, so each index keeps matching its hour.
        val hours = forecast.hourlyForecasts.values.take(24)

        // Index i of the result stands for the i-th hourly forecast; ColorArcView draws nothing
        // when it gets fewer than two colors.
        val temperatureColors = hours.map { hour ->
            hour.temperature?.let { it.getTemperatureColor() }
        }.withGapsFromNearestHour()

        // The current time is taken in the same zone as the high and low times, so all three hours
        // share one clock.
        val nowHourOfDay = ZonedDateTime.now(zoneId).decimalHourOfDay()

        // When no moon phase is known, the icon falls back to a fixed drawable.
        arcView.update(
            maxTempHourOfDay = tempMaxHourOfDay,
            minTempHourOfDay = tempMinHourOfDay,
            nowHourOfDay = nowHourOfDay,
            colors = temperatureColors,
            moonIconRes = nineAmForecast?.moonPhase?.phaseIndex ?: DrawableRes.moonFallback
        )
    }
}
