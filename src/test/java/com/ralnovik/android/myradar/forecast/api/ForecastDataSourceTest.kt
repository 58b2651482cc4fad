/*
 * Builds a ForecastDataSource the way the app wires it and fetches from a ForecastStubServer
 * started fresh for each test. The wiring is Retrofit with the kotlinx JSON converter and
 * contextual unit deserializers, and ForecastApi from ForecastApiFactory on the host stored under
 * FORECAST_BASE_PREF. One PrefRepository feeds the host, the deserializers and the data source, so
 * changing MapPrefs.temperatureUnits between fetches changes how the next fetch is decoded and
 * shown. setUp must run fully before any fetch, and tearDown stops the server after each test.
 */
package com.ralnovik.android.myradar.forecast.api

import android.content.Context
import android.location.Location
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.forecast.model.deserializer.AqiCategoryDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.CloudCoverageDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.DistanceUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.MoonPhaseDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.PercentUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.PressureUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.TemperatureUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.WeatherConditionIconDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.WindDirectionDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.WindVelocityUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.ZoneIdDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.ZonedDateTimeDeserializer
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.units.CloudCoverage
import com.ralnovik.android.myradar.forecast.model.units.Distance
import com.ralnovik.android.myradar.forecast.model.units.MoonPhase
import com.ralnovik.android.myradar.forecast.model.units.Percentage
import com.ralnovik.android.myradar.forecast.model.units.Pressure
import com.ralnovik.android.myradar.forecast.model.units.Temperature
import com.ralnovik.android.myradar.forecast.model.units.UnitCategory
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.forecast.model.units.WindDirection
import com.ralnovik.android.myradar.forecast.model.units.WindSpeed
import com.ralnovik.android.myradar.prefs.PrefRepository
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.forecast.ForecastStubServer

/**
 * The forecast fetched for a place, through ForecastApi on the host of the "fc_base" setting
 * (here the forecast stand-in), decoded in the units chosen in the prefs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ForecastDataSourceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * These three are lateinit because setUp rebuilds them before each test, so no test sees
     * another's server or prefs.
     */
    private lateinit var prefs: PrefRepository
    private lateinit var server: ForecastStubServer
    private lateinit var dataSource: ForecastDataSource

    @Before
    fun setUp() {
        // The US locale makes the formatted temperatures use ASCII digits and the minus sign,
        // which toInt can parse in the first test.
        Locale.setDefault(Locale.US)
        prefs = PrefRepository(
            context,
            PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("forecast_data_source_test") },
            null
        )
        server = ForecastStubServer.start()
        // The host pref is written before provideForecastApi runs, so the API uses the server's
        // base URL whenever it reads that pref.
        prefs.putString(ForecastApiFactory.FORECAST_BASE_PREF, server.baseUrl)
        val json = Json {
            // ignoreUnknownKeys lets response fields without a model property be skipped instead
            // of failing the decode.
            ignoreUnknownKeys = true
            serializersModule = SerializersModule {
                contextual(Distance::class, DistanceUnitDeserializer(context, prefs))
                contextual(Temperature::class, PressureUnitDeserializer(context, prefs))
                contextual(Pressure::class, TemperatureUnitDeserializer(prefs))
                contextual(WindSpeed::class, WindVelocityUnitDeserializer(context, prefs))
                contextual(Percentage::class, PercentUnitDeserializer)
                contextual(MoonPhase::class, MoonPhaseDeserializer(context))
                contextual(ZonedDateTime::class, ZonedDateTimeDeserializer)
                contextual(ZoneId::class, ZoneIdDeserializer)
                contextual(WeatherCondition::class, WeatherConditionIconDeserializer)
                contextual(WindDirection::class, WindDirectionDeserializer(context, prefs))
                contextual(UnitCategory::class, AqiCategoryDeserializer(context))
                contextual(CloudCoverage::class, CloudCoverageDeserializer(context))
            }
        }
        // The builder gets only the converter; ForecastApiFactory supplies the rest.
        val builder = Retrofit.Builder().addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        dataSource = ForecastDataSource(ForecastApiFactory.provideForecastApi(builder, prefs), prefs)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Only latitude and longitude are set on the Location; "test" is just its provider name.
     */
    private fun place(lat: Double, lon: Double) = Location("test").apply { latitude = lat; longitude = lon }

    @Test
    fun forecastComesInTheUnitsOfThePrefs() = runBlocking {
        // The two fetches differ only in the units pref, 0 before the first and 1 before the
        // second.
        prefs.put(MapPrefs.temperatureUnits, 0)
        val metric = dataSource.fetchForecast(place(40.7128, -74.006))
        prefs.put(MapPrefs.temperatureUnits, 1)
        val imperial = dataSource.fetchForecast(place(40.7128, -74.006))

        // The requested 40.7128 comes back as 40.71, and the check allows an error of only 1e-9.
        assertEquals(40.71, metric.latitude!!, 1e-9)
        // The response holds 72 hourly entries and 7 daily entries.
        assertEquals(72, metric.hourlyForecasts.values.size)
        assertEquals(7, metric.dailyForecasts.values.size)
        // Both are kept in Celsius, whichever scale the server answered in.
        val celsius = metric.currentConditions.temperature!!.value
        // The stored value is Celsius in both results, so the two agree to within 0.1.
        assertEquals(celsius, imperial.currentConditions.temperature!!.value, 0.1)
        assertTrue(metric.currentConditions.temperature.toString().endsWith("°"))
        val shownFahrenheit = imperial.currentConditions.temperature.toString().removeSuffix("°").toInt()
        // The shown Fahrenheit must be within 1 of the converted value: for 20 °C the formula
        // gives 68, so 67 to 69 pass.
        assertEquals(celsius * 9 / 5 + 32, shownFahrenheit.toDouble(), 1.0)
    }

    @Test
    fun placesFarApartGetTheirOwnForecast() = runBlocking {
        prefs.put(MapPrefs.temperatureUnits, 0)
        // The two places are far apart in latitude, and the tropical one must come back warmer.
        val tropics = dataSource.fetchForecast(place(1.35, 103.82))
        val arctic = dataSource.fetchForecast(place(69.65, 18.96))
        assertTrue(tropics.currentConditions.temperature!!.value > arctic.currentConditions.temperature!!.value)
        // A fixed-offset ZoneId such as "+07:00" equals only another fixed offset, not a region
        // id, so the server's zone must decode as an offset.
        assertEquals(ZoneId.of("+07:00"), tropics.timeZone)
    }

    @Test(expected = HttpException::class)
    fun serverRefusalReachesTheCaller(): Unit = runBlocking {
        // Latitude 95 is outside the ±90 range. The non-2xx answer surfaces from Retrofit as
        // HttpException, and fetchForecast lets it through to the caller.
        dataSource.fetchForecast(place(95.0, 0.0))
    }
}
