/*
 * Tests AirportsViewModel, FlightPlanViewModel, parseAirObject and Flight equality against an
 * in-memory Room aviation database seeded with two airports and one airline, and against
 * AviationStubServer. The server's base URL is written into the prefs, and AirportDataSource's
 * Retrofit APIs read it back from there. setUp must therefore run before any call to dataSource()
 * or viewModel(). LiveData results are pulled by the await extension, which runs the Robolectric
 * main looper until a value passes a condition.
 */
package com.ralnovik.android.myradar.aviation

import android.app.Application
import app.flight.Flight
import app.flight.FlightState
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.LiveData
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.aviation.adapter.FlightsAdapter
import com.ralnovik.android.myradar.aviation.api.AirportDataSource
import com.ralnovik.android.myradar.aviation.api.AviationApiFactory
import com.ralnovik.android.myradar.aviation.utils.parseAirObject
import com.ralnovik.android.myradar.aviation.utils.setAccessToken
import com.ralnovik.android.myradar.aviation.utils.setAccessTokenSecret
import com.ralnovik.android.myradar.aviation.viewmodel.AirportsViewModel
import com.ralnovik.android.myradar.aviation.viewmodel.FlightPlanViewModel
import com.ralnovik.android.myradar.database.AviationDatabase
import com.ralnovik.android.myradar.location.model.LocationManagerLocationProvider
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.slidein.SlideInRepository
import com.ralnovik.android.net.NetworkConfig
import com.ralnovik.android.tectonic.PrefKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.aviation.AviationStubServer

/**
 * The aviation job through AirportsViewModel as the map's AirportsModule holds it: the airport
 * near the stored location, its status and traffic, and TripIt trips, from AirportDataSource on the
 * aviation database and the aviation stand-in server (pointed at by the aviation settings).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AirportsViewModelTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * A SupervisorJob keeps one failed child from cancelling the other coroutines; RemoteConfig
     * runs on this scope, and tearDown cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var server: AviationStubServer
    private lateinit var prefs: PrefRepository
    private lateinit var database: AviationDatabase

    @Before
    fun setUp() {
        // The server must be up before its baseUrl is read on the next lines.
        server = AviationStubServer.start()
        // Backed by a DataStore file of its own, so the base-URL, location and token writes stay
        // in this test's prefs.
        prefs = PrefRepository(context, PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("airports_test") }, null)
        // Both APIs point at the same server. dataSource() reads these keys back, so they must be
        // written before it is called.
        prefs.putString(AviationApiFactory.FLIGHTWISE_BASE_PREF, server.baseUrl)
        prefs.putString(AviationApiFactory.FLIGHT_SEARCH_BASE_PREF, server.baseUrl)
        // An in-memory database starts empty on every run. Rows go in as raw SQL through the open
        // helper, so the column lists must match the tables' schema.
        database = Room.inMemoryDatabaseBuilder(context, AviationDatabase::class.java).build()
        database.openHelper.writableDatabase.run {
            // These coordinates are 0.0005° of latitude and 0.0013° of longitude from the location
            // the first test stores (47.4485, -122.3080), so SEA is the airport detected near the
            // user.
            execSQL(
                "INSERT INTO airports (name, city, iata, icao, timezone, latitude, longitude, elevation) VALUES (?,?,?,?,?,?,?,?)",
                arrayOf<Any>("Seattle Tacoma Intl", "Seattle", "SEA", "KSEA", "America/Los_Angeles", 47.4490, -122.3093, 433)
            )
            // Denver lies far from the stored location. It is the arrival airport of the TripIt
            // flight.
            execSQL(
                "INSERT INTO airports (name, city, iata, icao, timezone, latitude, longitude, elevation) VALUES (?,?,?,?,?,?,?,?)",
                arrayOf<Any>("Denver Intl", "Denver", "DEN", "KDEN", "America/Denver", 39.8617, -104.6731, 5434)
            )
            // This is the only airline row; the TripIt test expects its name, United, on the
            // parsed flight.
            execSQL("INSERT INTO airlines (iata, icao, name) VALUES (?,?,?)", arrayOf<Any>("UA", "UAL", "United"))
        }
    }

    @After
    fun tearDown() {
        // Stops the coroutines on the shared scope, then releases the database and server. JUnit
        // builds a new instance for every test, so each test gets fresh ones.
        scope.cancel()
        database.close()
        server.stop()
    }

    /**
     * ignoreUnknownKeys lets responses carry fields the models do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * A fresh builder for each API, since a Retrofit.Builder is mutable and each factory call
     * gives it its own base URL.
     */
    private fun builder() = Retrofit.Builder().addConverterFactory(json.asConverterFactory("application/json".toMediaType()))

    private fun dataSource() = AirportDataSource(
        AviationApiFactory.createFlightwiseApi(builder(), prefs.getStringOrNull(AviationApiFactory.FLIGHTWISE_BASE_PREF)),
        AviationApiFactory.createFlightSearchApi(builder(), prefs.getStringOrNull(AviationApiFactory.FLIGHT_SEARCH_BASE_PREF)),
        database,
        NetworkConfig(RemoteConfig(scope, json)),
    )

    /**
     * The location provider gets the same prefs the tests write latitude and longitude into, and
     * the airport is picked from that stored location.
     */
    private fun viewModel(): AirportsViewModel {
        val dataSource = dataSource()
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val locationProvider = MyRadarLocationProvider(context, prefs, LocationManagerLocationProvider(locationManager, 1000L), locationManager)
        return AirportsViewModel(context, dataSource, prefs, locationProvider, SlideInRepository(context))
    }

    /**
     * observeForever makes the LiveData active so it starts producing; the observer is never
     * removed. The loop makes up to 500 tries, 20 ms apart. Each try first runs pending
     * main-looper work, such as postValue deliveries. A null value is never returned, whatever the
     * condition.
     */
    private fun <T> LiveData<T>.await(condition: (T) -> Boolean = { true }): T {
        observeForever { }
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.takeIf(condition)?.let { return it }
            Thread.sleep(20)
        }
        error("no value came")
    }

    @Test
    fun airportNearTheUserShowsItsStatusAndFlights() {
        // the user stands at the Seattle airport
        prefs.put(PrefKeys.locationLatitude, 47.4485f)
        prefs.put(PrefKeys.locationLongitude, -122.3080f)
        val airports = viewModel()

        // first time: the airport waits for the onboarding dialog
        val detected = airports.selectedAirportLiveData.await { it != null }!!
        assertEquals("SEA", detected.code)
        airports.onViewFlightsSelected()

        // The Result holds the status JSON and a traffic map keyed by category name; getOrThrow
        // rethrows a failure.
        val (status, traffic) = airports.airports.await().getOrThrow()
        assertEquals("SEA International Airport", status.getString("name"))
        // The keys are the enum's toString(). getValue throws if a category is missing.
        val arrivals = traffic.getValue(FlightsAdapter.FlightsCategory.Arrivals.toString())
        val departures = traffic.getValue(FlightsAdapter.FlightsCategory.Departures.toString())
        // The counts are fixed by the server's data: three flights each way, all departures
        // outbound from SEA, exactly one delayed arrival.
        assertEquals(3, arrivals.size)
        assertEquals(3, departures.size)
        assertTrue(departures.all { it.outbound && it.depAirport == "SEA" })
        assertEquals(1, arrivals.count { it.arrivalDelayed })
        // Once the status has loaded, the selected airport carries the name from the response, not
        // the database's "Seattle Tacoma Intl".
        assertEquals("SEA International Airport", airports.selectedAirport!!.name)
    }

    @Test
    fun unknownAirportGivesNoStatusAndNoFlights() {
        // An unknown code still yields a success, with an empty status object and an empty traffic
        // map.
        val (status, traffic) = runBlocking { viewModel().fetchAirportTrafficStatus("X1") }.getOrThrow()

        assertEquals(0, status.length())
        assertTrue(traffic.isEmpty())
    }

    @Test
    fun tripItTripsNeedTheSignInTokens() {
        val airports = viewModel()
        // With no tokens stored, the request succeeds with an empty list rather than failing.
        assertTrue(airports.requestTripIds().await().getOrThrow().isEmpty())

        // the deep link of the TripIt sign-in stores the tokens
        prefs.setAccessToken("token")
        prefs.setAccessTokenSecret("secret")
        // The link check passes once both the token and the secret are written.
        assertTrue(airports.isTripItLinked())
        val trips = airports.requestTripIds().await().getOrThrow()
        assertEquals(listOf("101"), trips)

        // single() fails on zero flights or on more than one.
        val flight = airports.requestFlightsFromTrips(trips).await().single()
        assertEquals("SEA", flight.depAirport)
        assertEquals("DEN", flight.arrAirport)
        assertEquals("United", flight.airline)
        assertFalse(flight.delayed)
    }

    @Test
    fun tripItAirObjectWithoutSegmentsGivesNoFlights() {
        val dataSource = dataSource()
        // An air object with no Segment array gives an empty list, not an exception.
        assertTrue(runBlocking { parseAirObject(context, JSONObject("""{"id":"7"}"""), dataSource) }.isEmpty())
    }

    @Test
    fun tripItTimeThatDoesNotParseCountsAsMissingAndLosesNoOtherFlight() {
        val dataSource = dataSource()
        // Nanoseconds are zeroed because the time strings hold whole seconds, so the expected
        // millis round-trip exactly.
        val departure = ZonedDateTime.now(ZoneOffset.UTC).plusHours(2).withNano(0)
        // Builds a TripIt date-time object in UTC. The time defaults to at's HH:mm:ss; passing ""
        // gives an object whose time is missing.
        fun dateTime(at: ZonedDateTime, time: String = at.format(DateTimeFormatter.ofPattern("HH:mm:ss"))) = JSONObject()
            .put("date", at.toLocalDate().toString()).put("time", time).put("timezone", "UTC").put("utc_offset", "+00:00")
        // Every segment starts at departure and flies SEA to DEN; only the number and the end time
        // vary.
        fun segment(number: String, end: JSONObject) = JSONObject().put("StartDateTime", dateTime(departure)).put("EndDateTime", end)
            .put("start_airport_code", "SEA").put("end_airport_code", "DEN").put("marketing_flight_number", number)
        // the first one's estimated departure has no time: its start time stands; the second one has no arrival time
        val segments = JSONArray()
            .put(segment("1", dateTime(departure.plusHours(3))).put("Status", JSONObject().put("EstimatedDepartureDateTime", dateTime(departure, ""))))
            .put(segment("2", dateTime(departure.plusHours(3), "")))

        // Segment 2 has no arrival time and is dropped, so exactly one flight remains.
        val flight = runBlocking { parseAirObject(context, JSONObject().put("Segment", segments), dataSource) }.single()
        assertEquals("1", flight.flightNumber)
        // The estimated departure had no time, so the out-gate time is the scheduled start, in
        // epoch millis.
        assertEquals(departure.toInstant().toEpochMilli(), flight.outGateTime!!.timeInMillis)
    }

    @Test
    fun flightPlanSavesOnlyAFoundFlight() {
        val flightPlan = FlightPlanViewModel(
            prefs,
            AviationApiFactory.createFlightwiseApi(builder(), prefs.getStringOrNull(AviationApiFactory.FLIGHTWISE_BASE_PREF)),
            NetworkConfig(RemoteConfig(scope, json)),
        )
        // For "12" the first value seen must already be NotFound. For "abc" a Loading value may
        // come first, so the await skips it.
        assertEquals(FlightState.NotFound, flightPlan.search("12").await())
        assertEquals(FlightState.NotFound, flightPlan.search("abc").await { it != FlightState.Loading })
        // Saving after NotFound must store nothing.
        flightPlan.saveFlight()
        assertFalse(flightPlan.hasSavedFlight())

        // The test expects "ual 123" to be found with flightId "UAL123", upper case and without
        // the space.
        val found = flightPlan.search("ual 123").await { it != FlightState.Loading }
        assertEquals("UAL123", (found as FlightState.Success).result.flightId)
        flightPlan.saveFlight()
        assertTrue(flightPlan.hasSavedFlight())
        assertEquals("UAL123", flightPlan.getSavedFlightId())
    }

    @Test
    fun aFlightWhoseStatusChangedIsStillOneEntryInASet() {
        // Only Status and OutGateLocal vary between the two flights built here.
        fun flight(status: String, outGateLocal: Long) = Flight(
            context,
            JSONObject().put("Airline", "UA").put("FlightNumber", "123").put("AirportDep", "SEA").put("AirportArr", "DEN")
                .put("Status", status).put("SchedDepartureLocal", 1_700_000_000L).put("OutGateLocal", outGateLocal)
        )
        val scheduled = flight("SCHEDULED", 1_700_000_000L)
        val delayed = flight("DELAYED", 1_700_000_900L)

        // Equality must ignore status and out-gate time. Airline, number, airports and scheduled
        // departure match here.
        assertEquals(scheduled, delayed)
        // One element in the set means hashCode agrees with equals.
        assertEquals(1, setOf(scheduled, delayed).size)
    }
}
