/*
 * Checks the unit value types directly, without JSON or prefs. It covers how each type wraps a
 * stored metric figure, what its toString or format prints, and what value it gives back for
 * storage. Each assertion pairs a type with the text it prints, and that text, not the type's
 * name, shows which quantity the test uses it for.
 */
package com.ralnovik.android.myradar.forecast.model.units

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The unit rules that the forecast panel, the widgets and the Quick-Look notification print. */
class UnitsConversionTest {

    /**
     * Fixes the default locale so decimals print with a point, whatever machine runs the test.
     */
    @Before
    fun usLocale() = Locale.setDefault(Locale.US)

    @Test
    fun temperatureIsKeptInCelsiusAndShownInTheChosenScale() {
        assertEquals(10.0, TemperatureUnits.fahrenheitToCelsius(50.0), 1e-9)
        // The value is printed rounded to a whole number with the suffix appended: 21.4 gives 21°.
        assertEquals("21°", Pressure.MillibarPressure(21.4, "°").toString())
        // Stored as Celsius, shown in Fahrenheit: 100 °C is 212 °F, -40 is -40 in both.
        assertEquals("212°", Pressure.InchesOfMercuryPressure(100.0, "°").toString())
        assertEquals("-40°", Pressure.InchesOfMercuryPressure(-40.0, "°").toString())
    }

    @Test
    fun pressureIsShownInItsOwnUnit() {
        assertEquals("1013.2 mb", Temperature.RoundedTemperature(1013.2, "mb").toString())
        // 1013.2 hPa is about 29.92 inHg; the next line prints that value to two decimals.
        val inHg = PressureUnits.hectopascalsToInchesOfMercury(1013.2)
        assertEquals("29.92 inHg", Temperature.PreciseTemperature(inHg, "inHg").toString())
        // Written back in hectopascals.
        assertEquals(1013.2, Temperature.PreciseTemperature(inHg, "inHg").convertedValue, 1e-9)
    }

    @Test
    fun windSpeedIsStoredInMetersPerSecondAndShownInTheChosenUnit() {
        // 36 km/h divided by 3.6 gives 10 m/s, the stored value every display type below starts
        // from.
        val ms = SpeedUnits.kilometersPerHourToMetersPerSecond(36.0)
        assertEquals("36 km/h", WindSpeed.KphUnit(ms, "km/h").toString())
        assertEquals("10.0 m/s", WindSpeed.MsUnit(ms, "m/s").toString())
        // 10 m/s is about 19.44 knots, printed rounded to a whole number.
        assertEquals("19 kt", WindSpeed.KnotUnit(ms, "kt").toString())
        // metricValue here gives back the km/h figure, 36, not the stored 10 m/s.
        assertEquals(36.0, WindSpeed.MphUnit(ms, "mph").metricValue, 1e-9)
    }

    @Test
    fun compassLabelWrapsRoundNorth() {
        val labels = arrayOf("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW")
        // With 16 labels each sector spans 22.5°. 355 / 22.5 ≈ 15.8 rounds to 16, which wraps to
        // index 0, N. 90 gives 4, E. -90 gives -4, which wraps to 12, W.
        assertEquals("N", WindDirection.ExactWindDirection(355.0, labels, "from").shortCourseLabel)
        assertEquals("E", WindDirection.ExactWindDirection(90.0, labels, "from").shortCourseLabel)
        assertEquals("W", WindDirection.ExactWindDirection(-90.0, labels, "from").shortCourseLabel)
    }

    @Test
    fun distanceAndPercentageFormats() {
        // Below a kilometre the distance prints in metres; 12,400 m prints as 12 km, rounded to
        // whole kilometres.
        assertEquals("850 m", Distance.MetricDistance(850.0, "km").format())
        assertEquals("12 km", Distance.MetricDistance(12_400.0, "km").format())
        // The value is a fraction: 0.251 × 100 rounds to 25%.
        assertEquals("25%", Percentage(0.251).toString())
    }
}
