/*
 * Checks the kotlinx.serialization deserializers that turn forecast JSON numbers and strings into
 * unit-aware values. They run against a Robolectric context and a PrefRepository backed by a
 * DataStore file. Each test builds a deserializer, sets the unit prefs through units(), then
 * decodes a JSON literal and checks the displayed text. Where a value is written back, the test
 * encodes it again. The deserializers are built before the prefs are set, so the asserted results
 * rely on the units being read at decode time.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.forecast.model.units.MoonPhase
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.prefs.PrefRepository
import java.util.Locale
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The forecast numbers come in the units chosen in the prefs; the worker stores the forecast as
 * JSON and the widgets read it back: each value must survive that round trip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ForecastDeserializersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var prefs: PrefRepository

    @Before
    fun setUp() {
        // The US locale makes the decimal separator a point, which expected strings such as
        // "1013.2 mb" and "212.0" need.
        Locale.setDefault(Locale.US)
        prefs = PrefRepository(
            context,
            PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("forecast_deserializers_test") },
            null
        )
    }

    /**
     * Stores 0 in the temperature pref for metric and 1 otherwise, and stores windUnit as given;
     * the expected suffixes show the tests using 0 for km/h, 1 for mph and 2 for m/s.
     */
    private fun units(metric: Boolean, windUnit: Int) {
        prefs.put(MapPrefs.temperatureUnits, if (metric) 0 else 1)
        prefs.put(MapPrefs.windUnits, windUnit)
    }

    @Test
    fun temperatureFollowsTheUnitsPref() {
        val deserializer = TemperatureUnitDeserializer(prefs)
        units(metric = false, windUnit = 1)
        // With the non-metric setting the JSON number is read as Fahrenheit: 212 becomes 100.0 in
        // value, prints as 212° and encodes as 212.0, so the stored JSON keeps the unit it was
        // read in.
        val fahrenheit = Json.decodeFromString(deserializer, "212")
        assertEquals(100.0, fahrenheit.value, 1e-9)
        assertEquals("212°", fahrenheit.toString())
        assertEquals("212.0", Json.encodeToString(deserializer, fahrenheit))
        units(metric = true, windUnit = 0)
        // Metric reads 21.6 as Celsius, and the display rounds it to 22°.
        assertEquals("22°", Json.decodeFromString(deserializer, "21.6").toString())
    }

    @Test
    fun pressureIsReadInHectopascalsAndShownInTheChosenUnit() {
        val deserializer = PressureUnitDeserializer(context, prefs)
        units(metric = true, windUnit = 0)
        assertEquals("1013.2 mb", Json.decodeFromString(deserializer, "1013.2").toString())
        units(metric = false, windUnit = 1)
        // 1013.2 hPa times about 0.02953 gives 29.92 inHg for display, while encoding gives back
        // the hectopascal figure.
        val inHg = Json.decodeFromString(deserializer, "1013.2")
        assertEquals("29.92 inHg", inHg.toString())
        assertEquals(1013.2, Json.encodeToString(deserializer, inHg).toDouble(), 1e-9)
    }

    @Test
    fun windSpeedRoundTripsInEveryDisplayUnit() {
        val deserializer = WindVelocityUnitDeserializer(context, prefs)
        units(metric = true, windUnit = 0)
        assertEquals("36 km/h", Json.decodeFromString(deserializer, "36").toString())
        // Shown in m/s, written back in km/h as it was read.
        units(metric = true, windUnit = 2)
        val ms = Json.decodeFromString(deserializer, "36")
        assertEquals("10.0 m/s", ms.toString())
        assertEquals(36.0, Json.encodeToString(deserializer, ms).toDouble(), 1e-9)
        units(metric = false, windUnit = 1)
        // In imperial, 20 is read as mph; the 0.05 tolerance allows for drift from converting to
        // the stored speed and back.
        val mph = Json.decodeFromString(deserializer, "20")
        assertEquals("20 mph", mph.toString())
        assertEquals(20.0, Json.encodeToString(deserializer, mph).toDouble(), 0.05)
    }

    @Test
    fun moonAgeAndIconCodeMapToTheirKinds() {
        val moon = MoonPhaseDeserializer(context)
        // The number is a fraction of the lunar cycle: 0.5 maps to full moon, 0.99 to new moon and
        // 0.1 to waxing crescent.
        assertTrue(Json.decodeFromString(moon, "0.5") is MoonPhase.FullMoon)
        assertTrue(Json.decodeFromString(moon, "0.99") is MoonPhase.NewMoon)
        assertTrue(Json.decodeFromString(moon, "0.1") is MoonPhase.WaxingCrescent)
        // The condition is a JSON string code: a known code decodes to its kind and encodes back
        // unchanged, and an unknown code decodes to Unknown instead of throwing.
        val condition = Json.decodeFromString(WeatherConditionIconDeserializer, "\"nra\"")
        assertTrue(condition is WeatherCondition.Rain)
        assertEquals("\"nra\"", Json.encodeToString(WeatherConditionIconDeserializer, condition))
        assertTrue(Json.decodeFromString(WeatherConditionIconDeserializer, "\"??\"") is WeatherCondition.Unknown)
    }
}
