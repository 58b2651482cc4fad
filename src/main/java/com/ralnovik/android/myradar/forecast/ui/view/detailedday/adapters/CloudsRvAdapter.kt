/*
 * Shows cloud cover for up to ten forecast days, one row per day. setForecast stores the forecast
 * and redraws every row; until it is called the adapter has no rows. Each bind takes the row
 * position as a day index and slices 24 hourly entries for that day. From that slice it builds a
 * coloured bar, marks the cloudiest and clearest hours with percentages and hour labels placed
 * along the bar, and fills the day header and summary from the matching daily entry.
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
import com.ralnovik.android.myradar.forecast.ui.view.ForecastColorPalette
import com.ralnovik.android.myradar.forecast.ui.view.HorizontalColorBar
import com.ralnovik.android.myradar.forecast.ui.view.detailedday.DayConditionsPrecipView
import com.ralnovik.android.util.formatCompactHour
import com.ralnovik.android.util.formatWeekdayDayOfMonth
import com.ralnovik.android.myradarpro.R.string as StringResources
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.math.roundToInt
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

internal class CloudsRvAdapter : RecyclerView.Adapter<CloudsRvAdapter.ViewHolder>() {

    private var forecast: Forecast? = null

    fun setForecast(forecast: Forecast) {
        this.forecast = forecast
        notifyDataSetChanged()
    }

    /**
     * The count is the number of daily entries, capped at ten, or zero before a forecast is set;
     * for example, 14 daily entries give 10 rows.
     */
    override fun getItemCount() = (forecast?.dailyForecasts?.values?.size ?: 0).coerceAtMost(10)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.cloudsDayItem, parent, false)

        return ViewHolder(itemView)
    }

    /**
     * When no forecast is set, binding does nothing; the elvis to Unit keeps the expression's type
     * matching the override.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = forecast?.run {
        holder.bind(position, this)
    } ?: Unit

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * This is resolved on first use and reused for every later bind of this holder.
         */
        private val naString by lazy { itemView.context.getString(StringResources.notAvailable) }
        val precipView =
            itemView.findViewById<DayConditionsPrecipView>(ResourceIds.cloudsConditionsPrecip)

        val colorBar =
            itemView.findViewById<HorizontalColorBar>(ResourceIds.cloudsColorBar)

        val maxIcon =
            itemView.findViewById<ImageView>(ResourceIds.cloudsMaxIcon)
        val minIcon =
            itemView.findViewById<ImageView>(ResourceIds.cloudsMinIcon)

        val maxText =
            itemView.findViewById<TextView>(ResourceIds.cloudsMaxText)
        val minText =
            itemView.findViewById<TextView>(ResourceIds.cloudsMinText)

        val maxTimeText =
            itemView.findViewById<TextView>(ResourceIds.cloudsMaxTimeText)
        val minTimeText =
            itemView.findViewById<TextView>(ResourceIds.cloudsMinTimeText)

        val summaryText =
            itemView.findViewById<TextView>(ResourceIds.cloudsSummaryText)

        fun bind(position: Int, forecast: Forecast) {
            val zone = forecast.timeZone ?: ZoneId.systemDefault()
            val now = ZonedDateTime.now(zone)

            // The window is end-exclusive: position 2 takes hourly entries 48 until 72. If the
            // hourly list is shorter than the end index, the whole window is dropped, so the bar
            // is empty and both percentages show the not-available text.
            val i24Coverage = position * 24
            val i25Coverage = (position + 1) * 24

            val hourlyList = forecast.hourlyForecasts.values
            val coverageList = if (hourlyList.size < i25Coverage)
                null
            else
                hourlyList.subList(i24Coverage, i25Coverage)

            // Hours with no coverage are skipped, so an index into this list can differ from the
            // hour of day. The value is treated as a fraction, since it is multiplied by 100
            // below: 0.375 becomes "38%".
            val cloudCoverage = coverageList
                ?.mapNotNull { it.skyCover?.coverage }
                ?.map { it.toFloat() }
                .orEmpty()
            // Hour of the day for each kept value, so gaps do not shift the hours shown.
            val hourIndices = coverageList
                ?.withIndex()
                ?.filter { it.value.skyCover?.coverage != null }
                ?.map { it.index }
                .orEmpty()

            // Each kept value gets one palette colour, and the marker list holds the max and min
            // indices. An empty list yields no colours and no markers, and ties pick the first
            // matching index.
            colorBar.setData(cloudCoverage.map { ForecastColorPalette.palette.colorFor(it) }.toIntArray(), listOfNotNull(
                cloudCoverage.withIndex().maxByOrNull { it.value }?.index,
                cloudCoverage.withIndex().minByOrNull { it.value }?.index
            ))

            // This repeats the search done for the bar, so the labels point at the same indices as
            // the markers. If all values are equal, max and min are both index 0.
            val maxEntry = cloudCoverage.withIndex().maxByOrNull { it.value }
            val minEntry = cloudCoverage.withIndex().minByOrNull { it.value }
            val maxIndex = maxEntry?.index
            val minIndex = minEntry?.index
            val maxCoverage = maxEntry?.value
            val minCoverage = minEntry?.value

            maxText.text = maxCoverage?.run { "${(this * 100).roundToInt()}%" } ?: naString
            minText.text = minCoverage?.run { "${(this * 100).roundToInt()}%" } ?: naString

            // A missing value tints the icon with the palette colour for zero coverage.
            maxIcon.setColorFilter(ForecastColorPalette.palette.colorFor(maxCoverage ?: 0F))
            minIcon.setColorFilter(ForecastColorPalette.palette.colorFor(minCoverage ?: 0F))

            // The kept value's hour is used as the hour of today's date in the forecast zone. Only
            // the hour is shown, and it stays within 0..23 because the window holds 24 values.
            val maxTimeString = maxIndex?.let { now.withHour(hourIndices[it]).formatCompactHour(maxTimeText.context) }
            // INVISIBLE rather than GONE keeps the label's space in the row's layout.
            maxTimeText.visibility = if (maxTimeString == null) View.INVISIBLE else View.VISIBLE
            maxTimeString?.let { maxTimeText.text = it }

            // The bias is the kept index's share of the bar: index 6 among 13 values gives 6/12 =
            // 0.5, which centres the label. It uses the kept index, not the hour.
            maxIndex?.let {
                // Move to proper pos; a single hour gives 0/0, which falls back to the end
                maxTimeText.layoutParams = (maxTimeText.layoutParams as ConstraintLayout.LayoutParams).apply {
                    horizontalBias = (it.toFloat() / (cloudCoverage.size - 1)).coerceIn(0F, 1F)
                        .let { bias -> if (bias.isNaN()) 1F else bias }
                }
            }

            // Same steps as for the maximum, this time using the clearest hour.
            val minTimeString = minIndex?.let { now.withHour(hourIndices[it]).formatCompactHour(minTimeText.context) }
            minTimeText.visibility = if (minTimeString == null) View.INVISIBLE else View.VISIBLE
            minTimeString?.let { minTimeText.text = it }

            minIndex?.let {
                // The placement works as for the maximum; with a single kept value the NaN also
                // falls back to the end.
                minTimeText.layoutParams = (minTimeText.layoutParams as ConstraintLayout.LayoutParams).apply {
                    horizontalBias = (it.toFloat() / (cloudCoverage.size - 1)).coerceIn(0F, 1F)
                        .let { bias -> if (bias.isNaN()) 1F else bias }
                }
            }

            // The daily entry uses the same position as the hourly window. If it is missing, the
            // header and summary keep whatever an earlier bind of this recycled holder set.
            val dailyEntry = forecast.dailyForecasts.values.getOrNull(position)

            dailyEntry?.run {
                // The date is converted into the forecast's zone before formatting; a missing icon
                // falls back to the Unknown condition's icon.
                precipView.setConditions(
                    dailyEntry.startTime?.withZoneSameInstant(zone)?.formatWeekdayDayOfMonth() ?: naString,
                    dailyEntry.icon?.iconResId ?: WeatherCondition.Unknown.iconResId,
                    precipitationProbability?.toString() ?: naString
                )

                // A null label sets empty text on the summary.
                summaryText.text = skyCoverAvg?.label
            }
        }
    }
}
