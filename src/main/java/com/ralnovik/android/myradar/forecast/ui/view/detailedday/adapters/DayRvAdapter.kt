/*
 * Shows precipitation for up to ten forecast days, one row per day. setForecast stores the
 * forecast and redraws every row; bind reads the daily entry at the row's position and a 24-entry
 * hourly window for that day. The window's probabilities feed the rain graph, and fixed hour
 * labels sit under it. The row's labels are faded when no hour in the window reaches 5%.
 */
package com.ralnovik.android.myradar.forecast.ui.view.detailedday.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.forecast.ui.view.RainGraph
import com.ralnovik.android.myradar.forecast.ui.view.detailedday.DayConditionsPrecipView
import com.ralnovik.android.util.formatCompactHour
import com.ralnovik.android.util.formatWeekdayDayOfMonth
import com.ralnovik.android.myradarpro.R.string as StringResources
import java.time.ZoneId
import java.time.ZonedDateTime
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

internal class DayRvAdapter : RecyclerView.Adapter<DayRvAdapter.DayViewHolder>() {
    private var forecast: Forecast? = null

    fun setForecast(forecast: Forecast) {
        this.forecast = forecast
        notifyDataSetChanged()
    }

    /**
     * The count is the number of daily entries, capped at ten, or zero before setForecast is
     * called.
     */
    override fun getItemCount() = (forecast?.dailyForecasts?.values?.size ?: 0).coerceAtMost(10)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.precipDayItem, parent, false)

        return DayViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) = forecast?.run {
        holder.bind(position, this)
    } ?: Unit

    class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Resolved once when the holder is constructed and reused for every bind.
         */
        val naLabel: String = itemView.context.getString(StringResources.notAvailable)

        val precipView: DayConditionsPrecipView =
            itemView.findViewById(ResourceIds.dayConditionsPrecip)

        val dayLabel: TextView =
            itemView.findViewById(ResourceIds.dayLabelText)

        val rainGraph: RainGraph =
            itemView.findViewById(ResourceIds.dayRainGraph)

        val morningLabel: TextView =
            itemView.findViewById(ResourceIds.dayMorningText)
        val afternoonLabel: TextView =
            itemView.findViewById(ResourceIds.dayAfternoonText)
        val nightLabel: TextView =
            itemView.findViewById(ResourceIds.dayNightText)

        val lowLabel: TextView =
            itemView.findViewById(ResourceIds.dayLowText)

        val highLabel: TextView =
            itemView.findViewById(ResourceIds.dayHighText)

        fun bind(position: Int, forecast: Forecast) {
            val zone = forecast.timeZone ?: ZoneId.systemDefault()
            val dayForecast = forecast.dailyForecasts.values.getOrNull(position)

            // The end index is exclusive: position 1 covers hourly entries 24 until 48. A hourly
            // list shorter than the end index gives an empty graph.
            val i24Rain = position * 24
            val i25Rain = (position + 1) * 24

            val hourlyList = forecast.hourlyForecasts.values
            // Hours without a probability are dropped rather than zero-filled, so the graph's
            // points close up over gaps.
            val rainList: List<Float> = (if (hourlyList.size < i25Rain)
                null
                else
                hourlyList.subList(i24Rain, i25Rain))
                    ?.mapNotNull { it.precipitationProbability?.value }
                    ?.map { it.toFloat() }.orEmpty()

            rainGraph.setFloatPoints(rainList)
            // With no daily entry the label is cleared, so a recycled row shows no stale text.
            dayLabel.text = dayForecast?.precipitationProbabilityText ?: ""

            val now = ZonedDateTime.now(zone)
            // Only the hour is shown, so today's date in the forecast zone is used with hours 0,
            // 12 and 23. A null result becomes empty text.
            morningLabel.text = now.withHour(0).formatCompactHour(morningLabel.context).orEmpty()
            afternoonLabel.text = now.withHour(12).formatCompactHour(afternoonLabel.context).orEmpty()
            nightLabel.text = now.withHour(23).formatCompactHour(nightLabel.context).orEmpty()

            precipView.setConditions(
                dayForecast?.startTime?.withZoneSameInstant(zone)?.formatWeekdayDayOfMonth()
                    ?: naLabel,
                dayForecast?.icon?.iconResId
                    ?: WeatherCondition.Unknown.iconResId,
                dayForecast?.precipitationProbability?.toString() ?: naLabel
            )

            // any() is false on an empty list, so a missing window also dims the row. For example,
            // a peak of 0.04 dims it and 0.05 does not.
            val dimmed = !rainList.any { it >= .05f }

            // Only the high, low and hour labels change alpha; the graph, day label and header
            // stay fully opaque.
            highLabel.alpha = if (dimmed) 0.2F else 1F
            lowLabel.alpha = if (dimmed) 0.2F else 1F
            morningLabel.alpha = if (dimmed) 0.2F else 1F
            afternoonLabel.alpha = if (dimmed) 0.2F else 1F
            nightLabel.alpha = if (dimmed) 0.2F else 1F
        }
    }
}
