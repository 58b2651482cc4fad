package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.widget.FrameLayout
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast

/**
 * The details row of the extended forecast: the day's temperature arc around the current
 * conditions, as ForecastSummaryView draws them.
 */
class DetailsForecastView(context: Context) : FrameLayout(context) {

    private val summaryView = ForecastSummaryView(context)

    init {
        addView(summaryView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bindForecast(forecast: Forecast) {
        summaryView.updateForecast(forecast)
    }
}
