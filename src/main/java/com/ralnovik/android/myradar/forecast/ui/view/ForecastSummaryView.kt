/*
 * Draws a colour arc with a forecast summary centred inside it. setupViews inflates one of two
 * layouts and posts a callback that sizes the summary to the space inside the arc's scale band
 * once the arc has a width. updateForecast binds the forecast to the summary and works out the
 * arc's inputs in the forecast's time zone: the hours of the day's high and low, the current
 * fractional hour, one colour per hour and a moon phase.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.drawable as ArcDrawables
import com.ralnovik.android.myradarpro.R.id as ArcIds
import com.ralnovik.android.myradarpro.R.layout as ArcLayouts
import com.ralnovik.android.myradar.forecast.model.forecast.DailyForecast
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.ui.getTemperatureColor
import java.time.ZoneId
import java.time.ZonedDateTime

@SuppressLint("ViewConstructor")
internal class ForecastSummaryView(context: Context) : ConstraintLayout(context) {

    private lateinit var colorArc: ColorArcView
    private lateinit var summaryView: SummaryView

    init {
        setupViews(false)
    }

    private fun onArcLaidOut(forecastView: ForecastSummaryView) {
        forecastView.layoutSummary(forecastView.colorArc.width)
    }

    /**
     * If colorArc.scaleSize(400) returned 40, the summary becomes a 320 by 320 square pushed down
     * 40 pixels, so it sits inside the band on every side.
     */
    fun layoutSummary(width: Int) {
        val summarySize = (width - colorArc.scaleSize(width) * 2).toInt()
        summaryView.layoutParams = (summaryView.layoutParams as LayoutParams).apply {
            height = summarySize
            this.width = summarySize
            topMargin = colorArc.scaleSize(width).toInt()
            rightMargin = 0
            leftMargin = 0
        }
    }

    /**
     * Each call inflates the chosen layout into this view and points colorArc and summaryView at
     * what it finds there.
     */
    fun setupViews(useLongSummary: Boolean) {
        val summaryId: Int = if (useLongSummary) {
            ArcLayouts.view_forecast_summary_long
        } else {
            ArcLayouts.view_forecast_summary
        }

        val inflater = View.inflate(context, summaryId, this)
        colorArc = inflater.findViewById(ArcIds.colorArc)
        summaryView = inflater.findViewById(ArcIds.summaryView)

        // Size the summary once the arc has been measured.
        colorArc.post { onArcLaidOut(this) }
    }

    fun clearSummary() {
        summaryView.showEmptyState()
    }

    fun updateForecast(forecast: Forecast) {
        summaryView.bindForecast(forecast)
        // Colours are built only when there are at least 24 hourly entries, and then from the
        // first 24; fewer gives an empty array.
        val hourlyList = forecast.hourlyForecasts.values.takeIf { it.size > 23 }?.take(24)
        val firstDaily: DailyForecast? = forecast.dailyForecasts.values.getOrNull(0)
        val tz: ZoneId = forecast.timeZone ?: ZoneId.systemDefault()

        // Missing daily data or times fall back to 15:00 for the high and 03:00 for the low.
        val tempHighHour: Float = firstDaily?.tempMaxTime?.withZoneSameInstant(tz)?.hour?.toFloat() ?: 15f
        val tempLowHour: Float = firstDaily?.tempMinTime?.withZoneSameInstant(tz)?.hour?.toFloat() ?: 3f

        // Hours without a temperature are dropped, so the array can hold fewer than 24 colours.
        val tempColors: IntArray = hourlyList?.mapNotNull { h -> h.temperature?.let { t -> t.getTemperatureColor() } }?.toIntArray() ?: intArrayOf()
        // At 14:45, for example, this yields 14.75.
        val currentHourFloat: Float = ZonedDateTime.now(tz).run { hour + minute / 60f }
        val moonPhaseIndex: Int = firstDaily?.moonPhase?.phaseIndex ?: ArcDrawables.ic_moon_phase_default

        colorArc.update(tempHighHour, tempLowHour, currentHourFloat, tempColors, moonPhaseIndex)
    }
}
