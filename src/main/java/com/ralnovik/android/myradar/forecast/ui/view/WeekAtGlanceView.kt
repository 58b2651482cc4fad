/*
 * Renders a ten-day outlook: a scrolling graph of 240 hourly points, labels for days three to ten,
 * the period's high and low, and a precipitation icon that is hidden unless the low reaches
 * freezing. bindForecast resets the scroll and bails unless enough data exists. It then computes
 * the extremes and hands them, with the hourly slice, to ForecastGraph, whose callback reports
 * where the freezing line lies so the icon can be placed beneath it.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.util.TimeFormatting
import com.ralnovik.android.util.dpToPx
import java.time.ZonedDateTime

class WeekAtGlanceView(context: Context) : ConstraintLayout(context) {
    private val firstGuideline: Guideline
    private val secondGuideline: Guideline
    private val thirdGuideline: Guideline
    private val fourthGuideline: Guideline
    private val graph: ForecastGraph
    val dayLabels: List<TextView>
    val highTempText: TextView
    val lowTempText: TextView
    val precipIcon: ImageView

    private val scrollView: HorizontalScrollView

    init {
        val view = inflate(context, LayoutIds.weekAtGlanceView, this)
        firstGuideline = view.findViewById(ResourceIds.firstGuideline)
        secondGuideline = view.findViewById(ResourceIds.secondGuideline)
        thirdGuideline = view.findViewById(ResourceIds.thirdGuideline)
        fourthGuideline = view.findViewById(ResourceIds.fourthGuideline)

        graph = view.findViewById(ResourceIds.forecastGraph)

        // Order matters: index i holds the label for day i, counting today as index zero.
        dayLabels = listOf(
            view.findViewById(ResourceIds.dayLabel1),
            view.findViewById(ResourceIds.dayLabel2),
            view.findViewById(ResourceIds.dayLabel3),
            view.findViewById(ResourceIds.dayLabel4),
            view.findViewById(ResourceIds.dayLabel5),
            view.findViewById(ResourceIds.dayLabel6),
            view.findViewById(ResourceIds.dayLabel7),
            view.findViewById(ResourceIds.dayLabel8),
            view.findViewById(ResourceIds.dayLabel9),
            view.findViewById(ResourceIds.dayLabel10)
        )

        highTempText = view.findViewById(ResourceIds.weekHighTemp)
        lowTempText = view.findViewById(ResourceIds.weekLowTemp)

        precipIcon = view.findViewById(ResourceIds.precipIcon)

        scrollView = view.findViewById(ResourceIds.weekScrollView)
    }

    @SuppressLint("SetTextI18n")
    fun bindForecast(forecast: Forecast) {
        // reset scroll position
        scrollView.scrollTo(0, 0)

        val dailyForecastDays = forecast.dailyForecasts.values
        val hourlyForecastHours = forecast.hourlyForecasts.values

        // bail if we don't have enough data
        if (dailyForecastDays.size < 10 || hourlyForecastHours.size < 240) {
            // An early return leaves texts, labels and graph as the previous bind left them,
            // though the scroll has already been reset.
            return
        }

        // 240 hours is ten days of 24 hours, matching the ten daily entries.
        val week = dailyForecastDays.subList(0, 10)
        val hours = hourlyForecastHours.subList(0, 240)

        // compareBy orders nulls lowest: max skips days without tempMax unless every day lacks it,
        // while min returns a day lacking tempMin if one exists, leaving weekLow null.
        val weekHigh = week.maxWithOrNull(compareBy { it.tempMax?.value })?.tempMax
        highTempText.text = weekHigh?.toString() ?: ""

        val weekLow = week.minWithOrNull(compareBy { it.tempMin?.value })?.tempMin
        lowTempText.text = weekLow?.toString() ?: ""

        val now = ZonedDateTime.now(forecast.timeZone)
        // The first two labels are skipped; index 0 here is the third label and gets now plus two
        // days, so the tenth label gets now plus nine.
        dayLabels.drop(2).forEachIndexed { idx, textView ->
            textView.text = TimeFormatting.formatWeekdayFull(now.plusDays(idx + 2L))
        }

        // Zero is included, so a low of exactly 0.0 counts as freezing.
        val hasFreezing = weekLow != null && weekLow.value <= 0.0

        if(!hasFreezing){
            precipIcon.visibility = View.GONE
        }

        graph.setForecast(forecast, hours, weekHigh, weekLow, hasFreezing) { snowTopMargin ->
            precipIcon.visibility = View.VISIBLE
            val precipIconLayoutParams = precipIcon.layoutParams as ConstraintLayout.LayoutParams
            // snowTopMargin is the freezing line's y in the graph, already in pixels, truncated
            // toward zero (12.7 counts as 12); the icon sits 4dp below it.
            precipIconLayoutParams.topMargin = 4.dpToPx() + snowTopMargin.toInt()
            // Reassigning the params requests a new layout; mutating the object alone would not.
            precipIcon.layoutParams = precipIconLayoutParams
        }
    }
}
