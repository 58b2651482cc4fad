/*
 * Shows one RecyclerView row per forecast day with the day's average wind speed and direction, its
 * maximum gust, and the shared date, condition and precipitation header. setForecast stores the
 * forecast and forces a full rebind. RecyclerView then sizes the list from getItemCount, inflates
 * rows in onCreateViewHolder and passes each position to WindViewHolder.bindDay, which reads the
 * daily entry at that index.
 */
package com.ralnovik.android.myradar.forecast.ui.view.detailedday.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.forecast.ui.view.detailedday.DayConditionsPrecipView
import com.ralnovik.android.util.formatWeekdayDayOfMonth
import com.ralnovik.android.myradarpro.R.string as StringResources
import java.time.ZoneId
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes

class DetailedDayWindAdapter :
    RecyclerView.Adapter<DetailedDayWindAdapter.WindViewHolder>() {

    private var forecast: Forecast? = null

    /**
     * Resolves the row's views and localized strings once per inflated layout.
     */
    class WindViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val placeholder = itemView.context.getString(StringResources.weatherPlaceholder)
        private val calmText = itemView.context.getString(StringRes.calmWindText)
        private val windLabel = itemView.context.getString(StringRes.windLabel)

        private val windText: TextView = itemView.findViewById(ResourceIds.windText)
        private val windDirectionText: TextView = itemView.findViewById(ResourceIds.windDirectionText)
        private val gustText: TextView = itemView.findViewById(ResourceIds.gustText)
        private val windArrow: ImageView = itemView.findViewById(ResourceIds.windArrow)
        private val speedText: TextView = itemView.findViewById(ResourceIds.speedText)
        private val directionNameText: TextView = itemView.findViewById(ResourceIds.directionNameText)
        private val precipView: DayConditionsPrecipView = itemView.findViewById(ResourceIds.windPrecipView)

        fun bindDay(index: Int, forecast: Forecast) {
            val dailyForecast = forecast.dailyForecasts.values.getOrNull(index)
            val windSpeed = dailyForecast?.windSpeedAvg
            val windDirection = dailyForecast?.windDirAvg
            val zoneId = forecast.timeZone ?: ZoneId.systemDefault()

            // Without a speed the label still appears, followed by empty parentheses.
            val windSpeedText = windSpeed?.units ?: ""
            windText.text = "$windLabel ($windSpeedText)"
            windDirectionText.text = windSpeed?.toString() ?: placeholder
            // A missing direction leaves the arrow unrotated at 0 degrees.
            windArrow.rotation = windDirection?.arrowIconRotation ?: 0.0f
            speedText.text = windSpeed?.let {
                // An exact zero speed shows the calm text even when a direction exists. Otherwise
                // the text is the short course label, or blank when the direction or its label is
                // missing. With no speed at all the text is blank.
                when {
                    windSpeed.value == 0.0 -> calmText
                    windDirection != null -> windDirection.shortCourseLabel ?: ""
                    else -> ""
                }
            } ?: ""
            directionNameText.text = windDirection?.directionLabel ?: ""

            // The gust text and the header are set only when a daily entry exists at this index.
            // The gust line is built from a string resource that takes the gust's text as its
            // argument.
            dailyForecast?.run {
                windGustMax?.toString()?.let {
                    gustText.text = gustText.context.getString(StringRes.maxWindGustText, it)
                }

                val dateTxt = startTime
                    ?.withZoneSameInstant(zoneId)
                    ?.formatWeekdayDayOfMonth() ?: placeholder

                // A missing icon falls back to the unknown-condition icon, and a missing date or
                // probability falls back to the placeholder.
                val conditionId = icon?.iconResId ?: WeatherCondition.Unknown.iconResId
                val precipText = precipitationProbability?.toString() ?: placeholder

                precipView.setConditions(dateTxt, conditionId, precipText)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WindViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.viewDetailedDayWind, parent, false)
        return WindViewHolder(view)
    }

    /**
     * Swaps in the data and rebinds every row.
     */
    fun setForecast(forecast: Forecast) {
        this.forecast = forecast
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int =
        (forecast?.dailyForecasts?.values?.size ?: 0).coerceAtMost(10) // daily forecasts limited to 10 days

    override fun onBindViewHolder(holder: WindViewHolder, position: Int) {
        forecast?.let { holder.bindDay(position, it) }
    }
}
