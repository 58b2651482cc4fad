/*
 * Exercises ExtendedForecastRvAdapter both on its own and inside a RecyclerView that Robolectric
 * lays out. buildItemTypes returns the ordered section list, and each row is found with indexOf on
 * it, so every row lookup depends on that order. The tests that use a list force a measure and
 * layout so that holders are bound, then read views through findViewHolderForAdapterPosition. The
 * ad test builds the billing, analytics and ad placement objects that the ad rows bind to.
 * stubForecast fetches a Forecast over HTTP from ForecastStubServer through ForecastDataSource,
 * wired the same way as in ForecastDataSourceTest.
 */
package com.ralnovik.android.myradar.forecast.adapter

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.products.Product2
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.ads.AdPlacementModule
import com.ralnovik.android.myradar.billing.GoogleBilling
import com.ralnovik.android.myradar.billing.PurchaseCache
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.AdSectionPrimary
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.AdSectionSecondary
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.AqiSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.DayForecastSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.DetailsSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.Header
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.HourlyForecastSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.MyRoutesSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.NowCastSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.PromoBannerSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.TemperatureTrendsSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.WeekAtGlanceSection
import com.ralnovik.android.myradar.forecast.api.ForecastApiFactory
import com.ralnovik.android.myradar.forecast.api.ForecastDataSource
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
import com.ralnovik.android.myradar.forecast.model.forecast.HourlyForecast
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
import com.ralnovik.android.myradar.forecast.ui.view.AqiView
import com.ralnovik.android.myradar.forecast.ui.view.ExtendedAdView
import com.ralnovik.android.myradar.forecast.ui.view.HourlyForecastView
import com.ralnovik.android.myradar.forecast.ui.view.PlaceHeaderView
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.net.NetworkConfig
import com.ralnovik.android.myradarpro.R
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.TestScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import location.provider.LocationProviderFactory
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.forecast.ForecastStubServer

/** The extended forecast list under the panel: which rows it holds, and its header. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExtendedForecastRvAdapterTest {

    /**
     * Every callback is a no-op, so myRoutesEnabled is the only setting that differs between
     * tests.
     */
    private fun adapter(myRoutesEnabled: Boolean) = ExtendedForecastRvAdapter(
        myRoutesEnabled = myRoutesEnabled,
        onEnableMyDrivesBtnClicked = {},
        onFixPermissionBtnClicked = {},
        onMyDrivesCommuteItemClicked = {},
        onPromoBannerShown = {},
        onPromoBannerClicked = {}
    )

    @Test
    fun myRoutesAndThePromoBannerTakeTheirPlacesAmongTheSections() {
        // With My Routes off and no promo banner there are ten sections in a fixed order, Header
        // first and AdSectionSecondary last.
        val adapter = adapter(myRoutesEnabled = false)
        assertEquals(
            listOf(
                Header, AqiSection, NowCastSection, HourlyForecastSection, WeekAtGlanceSection, AdSectionPrimary,
                DayForecastSection, DetailsSection, TemperatureTrendsSection, AdSectionSecondary
            ),
            adapter.buildItemTypes()
        )

        // Turning both on inserts PromoBannerSection right after AqiSection and MyRoutesSection
        // right after DayForecastSection. Every other section keeps its relative order.
        val withBoth = adapter(myRoutesEnabled = true).apply { setPromoBannerShown(true) }
        assertEquals(
            listOf(
                Header, AqiSection, PromoBannerSection, NowCastSection, HourlyForecastSection, WeekAtGlanceSection,
                AdSectionPrimary, DayForecastSection, MyRoutesSection, DetailsSection, TemperatureTrendsSection,
                AdSectionSecondary
            ),
            withBoth.buildItemTypes()
        )
        // itemCount follows the section list: the 10 base rows, plus the banner and My Routes,
        // make 12.
        assertEquals(12, withBoth.itemCount)
    }

    @Test
    fun promoBannerRowIsAddedAndTakenAwayWhileTheOtherRowsKeepTheirKind() {
        val adapter = adapter(myRoutesEnabled = false)
        // listedRows tracks only what the insert and remove notifications report, as a
        // RecyclerView would. If setPromoBannerShown changed the row count without notifying,
        // listedRows would drift from itemCount.
        var listedRows = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { listedRows += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { listedRows -= itemCount }
        })
        // The position is looked up again on each call because the banner shifts now-cast from
        // index 2 to 3 (Header, Aqi, Promo, NowCast).
        fun nowCastViewType() = adapter.getItemViewType(adapter.buildItemTypes().indexOf(NowCastSection))
        val nowCastViewType = nowCastViewType()

        // Showing the banner must notify the insertion of exactly one row for the counts to agree.
        adapter.setPromoBannerShown(true)
        assertEquals(adapter.itemCount, listedRows)
        // A now-cast row's holder, kept by the list, still fits the row now that it has moved down.
        assertEquals(nowCastViewType, nowCastViewType())

        // Hiding the banner must notify one removal, which brings listedRows back to its starting
        // value.
        adapter.setPromoBannerShown(false)
        assertEquals(adapter.itemCount, listedRows)
        // The view type follows the section rather than the position, so it is the same before,
        // during and after the shift.
        assertEquals(nowCastViewType, nowCastViewType())
    }

    @Test
    fun headerShowsThePlaceNameOrNotAvailable() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = adapter(myRoutesEnabled = false)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        // Idling the main looper lets the list run its first layout, so position 0 has a bound
        // holder.
        shadowOf(Looper.getMainLooper()).idle()

        fun header() = list.findViewHolderForAdapterPosition(0)!!.itemView as PlaceHeaderView
        // With no place name set yet, the header shows "N/A".
        assertEquals("N/A", header().placeNameText.text.toString())

        adapter.setPlaceName("Orlando, FL")
        // The explicit measure and layout make the list handle the change from setPlaceName before
        // the header is read again.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("Orlando, FL", header().placeNameText.text.toString())
        // Only the label prefix is checked, since the time after it depends on when the test runs.
        assertEquals(true, header().localTimeText.text.startsWith("Local time: "))
    }

    @Test
    fun clearingTheAdsHidesTheNativeAdAfterTheMapAdWasNotPlaced() {
        // A ComponentActivity supplies the lifecycle that setLifecycle needs further down.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The free app shows ads (this package is the pro version, which shows none).
        val freeApp = object : ContextWrapper(activity) {
            // Only getPackageName is overridden. Billing and the ad module see the free app's
            // package, and every other context call goes to the activity.
            override fun getPackageName() = "com.ralnovik.android.myradar"
        }
        // Analytics and RemoteConfig share this scope.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // The prefs use their own DataStore file, so the purchase cached below stays apart from
        // the file that stubForecast uses.
        val prefs = PrefRepository(activity, PreferenceDataStoreFactory.create { activity.preferencesDataStoreFile("extended_forecast_ads") }, null)
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val analytics = Analytics(
            activity, prefs,
            MyRadarLocationProvider(activity, prefs, LocationProviderFactory.createLocationManagerProvider(locationManager), locationManager),
            scope
        )
        // The ad-free product is the one product the billing is given. Caching it later is what
        // switches the ads off.
        val adFree = Product2.OneTimeProduct.AdFreeProduct(R.string.adFreeProductId)
        val purchaseCache = PurchaseCache(prefs)
        // GoogleBilling gets freeApp rather than the activity, so its package checks see the free
        // app.
        val billing = GoogleBilling(freeApp, analytics, purchaseCache, prefs, TestScope(), TestScope(), listOf(adFree))
        val remoteConfig = RemoteConfig(scope, Json)
        // The ad module is built on the same billing, and with it the same purchase cache, so the
        // later cacheSku call reaches it.
        val adModule = AdPlacementModule(
            freeApp, remoteConfig, analytics, billing, MyDrivesProvider(remoteConfig, analytics, NetworkConfig(remoteConfig)),
            TectonicMapInterface(Json)
        ).apply { setLifecycle(activity.lifecycle) }
        val adapter = adapter(myRoutesEnabled = false)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        fun layOut() {
            shadowOf(Looper.getMainLooper()).idle()
            // A 40000 px tall list gives every row a holder, including the ad rows near the end.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 40000)
        }
        // The !! fails the test if the section's row has no bound holder after layOut.
        fun adRow(section: ForecastSection) =
            list.findViewHolderForAdapterPosition(adapter.buildItemTypes().indexOf(section))!!.itemView as ExtendedAdView

        adapter.setAdModule(adModule)
        layOut()
        // With the module set and nothing bought, the primary ad row is visible.
        assertEquals(View.VISIBLE, adRow(AdSectionPrimary).visibility)

        // The user buys the ad-free product; the map ad row binds again after that and places no ad.
        purchaseCache.cacheSku(adFree)
        // Only the secondary ad row is notified, so only it binds again and sees the purchase; the
        // primary row keeps its earlier binding.
        adapter.notifyItemChanged(adapter.buildItemTypes().indexOf(AdSectionSecondary))
        layOut()
        assertEquals(View.GONE, adRow(AdSectionSecondary).visibility)

        // Clearing the module takes effect on the primary row once the next layout binds it again.
        adapter.clearAdModule()
        layOut()
        assertEquals(View.GONE, adRow(AdSectionPrimary).visibility)
    }

    /** The forecast of the stand-in server, fetched and decoded by the app's ForecastDataSource. */
    private fun stubForecast(lat: Double, lon: Double): Forecast {
        // These prefs use their own DataStore file, apart from the one in the ad test.
        val context: Context = ApplicationProvider.getApplicationContext()
        val prefs = PrefRepository(
            context,
            PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("extended_forecast_test") },
            null
        )
        // The server is stopped in finally. The fetch inside runBlocking completes before that, so
        // the Forecast is fully decoded before the server goes away.
        val server = ForecastStubServer.start()
        try {
            // The host is written before the API is built, so it is in place whenever
            // ForecastApiFactory reads it.
            prefs.putString(ForecastApiFactory.FORECAST_BASE_PREF, server.baseUrl)
            // ignoreUnknownKeys lets decoding skip response fields that the models do not declare.
            val json = Json {
                ignoreUnknownKeys = true
                // Each unit type is decoded by a contextual deserializer. Those built with prefs
                // read the user's unit choices from the same PrefRepository that holds the host.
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
            // Only the converter is set on the builder; the host comes from ForecastApiFactory and
            // prefs.
            val builder = Retrofit.Builder().addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            val dataSource = ForecastDataSource(ForecastApiFactory.provideForecastApi(builder, prefs), prefs)
            // fetchForecast is a suspend function, so runBlocking waits for it to finish before
            // the server is stopped.
            return runBlocking { dataSource.fetchForecast(Location("test").apply { latitude = lat; longitude = lon }) }
        } finally {
            server.stop()
        }
    }

    @Test
    fun everyRowBindsTheFetchedForecast() {
        // The forecast is fetched before the activity exists, so setForecast below gets fully
        // decoded data.
        val forecast = stubForecast(28.54, -81.38)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = adapter(myRoutesEnabled = true)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        adapter.setForecast(forecast)
        shadowOf(Looper.getMainLooper()).idle()
        // A list tall enough for every row at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 40000)

        // With the tall list, each adapter item has a laid-out child, so no row is missing from
        // the layout.
        assertEquals(adapter.itemCount, list.childCount)
        val aqiRow = list.findViewHolderForAdapterPosition(adapter.buildItemTypes().indexOf(AqiSection))!!.itemView as AqiView
        val aqiValue = aqiRow.findViewById<TextView>(R.id.aqiValue)
        // The AQI is shown rounded to a whole number; a value of 42.6, for example, would read
        // "43".
        assertEquals(forecast.currentConditions.aqi!!.roundToInt().toString(), aqiValue.text.toString())
        assertEquals(View.VISIBLE, aqiValue.visibility)
    }

    @Test
    fun hourlyRowShowsTheDayFromThePreviousHourWhenTheListEndsThere() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val zone = ZoneId.of("America/New_York")
        // The start is the current hour minus one, truncated to the hour, so the 24 entries run
        // from the previous hour onward.
        val start = ZonedDateTime.now(zone).minusHours(1).truncatedTo(ChronoUnit.HOURS)
        val hours = (0L until 24L).map { HourlyForecast(time = start.plusHours(it)) }

        // The expected result is the unchanged list, so the entry for the previous hour must be
        // kept and not dropped.
        assertEquals(hours, HourlyForecastView(activity).sliceFromCurrentHour(hours, zone))
    }
}
