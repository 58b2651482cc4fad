package com.ralnovik.android.myradar.forecast

import android.view.View
import android.widget.TextView
import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradarpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The forecast panel under the main map: at the start it shows today's forecast for the
 * map centre from the forecast server, and a change of the temperature units shows it again in
 * the new scale. On the phone screen, with text measured as drawn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
class ForecastPanelTest {

    @Test
    fun panelShowsTheForecastOfTheMapCentreInThePrefsUnits() = withForecastStub { app ->
        app.prefRepository.put(MapPrefs.temperatureUnits, 0)
        val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        val maxTemp = activity.findViewById<TextView>(R.id.max_temp_value)
        awaitText(maxTemp) { it.isNotEmpty() }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.forecastLayout).visibility)
        assertTrue(maxTemp.isShown)
        val celsius = degrees(maxTemp)
        val minCelsius = degrees(activity.findViewById(R.id.min_temp_value))
        assertTrue("max $celsius min $minCelsius", celsius >= minCelsius)
        // The next two days' names read on one line beside their icon, low, bar and high.
        for (day in listOf(R.id.first_day_max_min_temp, R.id.second_day_max_min_temp)) {
            val name = activity.findViewById<View>(day).findViewById<TextView>(R.id.idMessage)
            val bar = activity.findViewById<View>(day).findViewById<View>(R.id.sparkline)
            assertTrue("${name.text} on ${name.lineCount} lines, bar ${bar.width} px", name.text.isNotEmpty() && name.lineCount == 1 && bar.width > 0)
        }

        app.prefRepository.put(MapPrefs.temperatureUnits, 1)
        awaitText(maxTemp) { it != "$celsius°" }
        val fahrenheit = degrees(maxTemp)
        assertTrue("$celsius °C shown as $fahrenheit °F", abs(celsius * 9 / 5.0 + 32 - fahrenheit) <= 1.5)
    }

    private fun degrees(view: TextView) = view.text.toString().removeSuffix("°").toInt()

    /** Lets the forecast come back from the server: less than the panel's 10 s before it fades. */
    private fun awaitText(view: TextView, done: (String) -> Boolean) {
        repeat(60) {
            if (done(view.text.toString())) return
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }
}
