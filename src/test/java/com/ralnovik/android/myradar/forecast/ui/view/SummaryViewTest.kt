/*
 * Checks how the forecast summary views bind a Forecast. The current temperature and today's high
 * and low go to three labels, and missing data shows the notAvailable string. Each forecast is
 * built by hand from CurrentConditions and hourly, daily and text parts, with only the fields the
 * test needs. The last test measures and lays out the widget view itself, then draws it into a
 * bitmap.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.forecast.model.forecast.CurrentConditions
import com.ralnovik.android.myradar.forecast.model.forecast.DailyForecast
import com.ralnovik.android.myradar.forecast.model.forecast.DailyForecasts
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.forecast.HourlyForecasts
import com.ralnovik.android.myradar.forecast.model.units.Pressure
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.core.view.drawToBitmap
import android.view.View

/** The summary that the forecast panel and the Summary widget draw from a forecast. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SummaryViewTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Wraps a Celsius value in the type that, as the expected strings show, prints it rounded with
     * a "°" suffix.
     */
    private fun celsius(value: Double) = Pressure.MillibarPressure(value, "°")

    @Test
    fun todaysHighAndLowGoToTheirOwnLabels() {
        // Built with an empty attribute set, as a layout inflater would pass it.
        val view = SummaryView(context, Robolectric.buildAttributeSet().build())
        view.bindForecast(
            Forecast(
                currentConditions = CurrentConditions(temperature = celsius(18.4)),
                hourlyForecasts = HourlyForecasts(emptyList()),
                dailyForecasts = DailyForecasts(listOf(DailyForecast(tempMax = celsius(24.6), tempMin = celsius(9.2)))),
                textForecasts = emptyList()
            )
        )
        // Each figure is rounded to a whole degree: 18.4 to 18, then the single DailyForecast's
        // 24.6 to 25 and 9.2 to 9.
        assertEquals("18°", view.currentTempText.text.toString())
        assertEquals("25°", view.highTempText.text.toString())
        assertEquals("9°", view.lowTempText.text.toString())
    }

    @Test
    fun aForecastWithoutDaysShowsNotAvailable() {
        val view = SummaryView(context, Robolectric.buildAttributeSet().build())
        // The default CurrentConditions and an empty daily list leave every label without a
        // figure, and each falls back to the same notAvailable text.
        view.bindForecast(
            Forecast(
                currentConditions = CurrentConditions(),
                hourlyForecasts = HourlyForecasts(emptyList()),
                dailyForecasts = DailyForecasts(emptyList()),
                textForecasts = emptyList()
            )
        )
        val na = context.getString(com.ralnovik.android.myradarpro.R.string.notAvailable)
        assertEquals(na, view.currentTempText.text.toString())
        assertEquals(na, view.highTempText.text.toString())
        assertEquals(na, view.lowTempText.text.toString())
    }

    @Test
    fun widgetSummaryDrawsTheForecast() {
        val view = ForecastSummaryView(context)
        // An exact 400-pixel spec for both sides makes the view take that size whatever its own
        // layout params say.
        val spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)
        view.measure(spec, spec)
        // The view is never attached to a window, so measure and layout are called here;
        // drawToBitmap throws for a view that has not been laid out.
        view.layout(0, 0, 400, 400)
        view.updateForecast(
            Forecast(
                currentConditions = CurrentConditions(temperature = celsius(18.4)),
                hourlyForecasts = HourlyForecasts(emptyList()),
                dailyForecasts = DailyForecasts(listOf(DailyForecast(tempMax = celsius(24.6), tempMin = celsius(9.2)))),
                textForecasts = emptyList()
            )
        )
        // The Summary widget draws this view, never attached to a window, into its bitmap.
        val bitmap = view.drawToBitmap()
        assertEquals(400, bitmap.width)
        // The widget view holds a SummaryView under this id, and its high matches the panel's
        // result, 25°.
        val summary = view.findViewById<SummaryView>(com.ralnovik.android.myradarpro.R.id.summaryView)
        assertEquals("25°", summary.highTempText.text.toString())
    }
}
