/*
 * Checks HistoricalRadarViewModel wired as the app wires it: a real PrefRepository, an in-memory
 * Room database behind MapCenterRepository, Analytics and a TectonicMapInterface wrapping a
 * TectonicMapViewAdapter. The tests drive the day arrows, the date picker and the time slider,
 * then read selectedDateMillis, sliderValue and uiData. A next visit is checked by building a
 * second view model on the same prefs and database. Writes and map moves go through background
 * threads and the paused Robolectric main looper, so each test waits with idleUntil or settle
 * before it reads.
 */
package com.ralnovik.android.myradar.historicalradar

import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.database.MyRadarDatabase
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.savedlocations.MapCenterRepository
import com.ralnovik.android.tectonic.android.TectonicMapViewAdapter
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import location.provider.LocationProviderFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Historical radar: the date and time the screen's slider and arrows pick, and the map
 * center it keeps per map type, through HistoricalRadarViewModel as the app builds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoricalRadarViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One IO scope serves the DataStore, Analytics and MapCenterRepository, so their writes run
     * off the test thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val prefs = PrefRepository(
        context,
        PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/historical_vm.preferences_pb") },
        null
    )
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val analytics = Analytics(
        context, prefs,
        MyRadarLocationProvider(context, prefs, LocationProviderFactory.createLocationManagerProvider(locationManager), locationManager),
        scope
    )
    /**
     * The Room database is in memory, so saved centers last only for one test instance;
     * allowMainThreadQueries lets the runBlocking reads below run on the test thread.
     */
    private val mapCenters = MapCenterRepository(
        context,
        Room.inMemoryDatabaseBuilder(context, MyRadarDatabase::class.java).allowMainThreadQueries().build(),
        scope
    )

    /**
     * Each call wires a fresh map interface to the given map view, so two screens built with
     * separate views share only the prefs and the database.
     */
    private fun newScreen(mapView: TectonicMapViewAdapter = TectonicMapViewAdapter(context)): HistoricalRadarViewModel {
        val mapInterface = TectonicMapInterface(Json)
        mapInterface.setMapView(mapView)
        return HistoricalRadarViewModel(context, prefs, mapInterface, mapCenters, analytics)
    }

    /**
     * Polls a condition for up to 10 seconds and idles the main looper each round, since results
     * arrive through both background threads and the paused looper.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * A fixed wait of ten rounds of 50 ms, about half a second, for writes that leave nothing to
     * poll.
     */
    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    @Test
    fun arrowsStopAtTheLatestDayAndAtTheFirstRadarDay() {
        val screen = newScreen()
        // A new user starts on the latest day with radar: nothing after it.
        assertFalse(screen.canSelectNextDay())
        val start = screen.selectedDateMillis

        screen.selectPreviousDay()
        // One day back is 86,400,000 ms earlier; the one-hour tolerance allows for a clock change
        // between the two days.
        assertEquals((start - 86_400_000).toDouble(), screen.selectedDateMillis.toDouble(), 3_600_000.0)
        assertTrue(screen.canSelectNextDay())
        // uiData is filled later than the selection, so the test waits for it before reading the
        // arrow flags.
        idleUntil { screen.uiData.value != null }
        assertTrue(screen.uiData.value!!.isNavigatingRightEnabled)

        // Midnight UTC on 1 January 1993, in milliseconds, which the test treats as the earliest
        // selectable day.
        val firstRadarDay = LocalDate.of(1993, 1, 1).atStartOfDay(ZoneOffset.UTC).toEpochSecond() * 1000
        screen.onDatePicked(firstRadarDay)
        assertFalse(screen.canSelectPreviousDay())
        val picked = screen.selectedDateMillis
        screen.selectPreviousDay()
        // On the first day a step back is ignored, and the selection stays where it was.
        assertEquals(picked, screen.selectedDateMillis)
        idleUntil { screen.uiData.value?.isNavigatingLeftEnabled == false }
        assertFalse(screen.uiData.value!!.isNavigatingLeftEnabled)
    }

    @Test
    fun eastOfUtcThePickerOpensOnTheSelectedDayAndAllowsIt() {
        val zone = TimeZone.getDefault()
        // Tokyo is ahead of UTC, so a local day and the picker's UTC day differ; the finally block
        // restores the old zone so later tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            val screen = newScreen()
            // The date picker reads its millis as UTC days: confirming the day it opens on keeps it.
            val shown = screen.selectedDateMillis
            // The day shown is no later than the default day.
            assertTrue(shown <= screen.defaultDateMillis)
            screen.onDatePicked(shown)
            assertEquals(shown, screen.selectedDateMillis)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun pickedDayAndTimeAndTheMapCenterComeBackOnTheNextVisit() {
        val mapView = TectonicMapViewAdapter(context)
        val first = newScreen(mapView)
        // Noon of the day is the slider's default: 840 minutes from 22:00 the day before.
        assertEquals(840f, first.sliderValue)
        first.selectPreviousDay()
        // 1200 minutes from 22:00 the day before is 18:00 on the selected day.
        first.onTimeSliderChanged(1200f)
        mapView.setMapCenter(Location("test").apply { latitude = 35.2; longitude = -97.4 })
        // Both the center and the date are saved, and settle waits for the writes before the
        // second screen reads them.
        first.storeMapCenter()
        first.saveSelectedDate()
        settle()

        val secondMap = TectonicMapViewAdapter(context)
        val second = newScreen(secondMap)
        // A new view model on the same prefs starts on the saved day and slider position, not the
        // defaults.
        assertEquals(first.selectedDateMillis, second.selectedDateMillis)
        assertEquals(1200f, second.sliderValue)
        // Restoring moves the second map asynchronously, hence the wait on its latitude.
        second.restoreMapCenter()
        idleUntil { secondMap.mapCenter.latitude in 35.1..35.3 }
        assertEquals(35.2, secondMap.mapCenter.latitude, 0.01)
        assertEquals(-97.4, secondMap.mapCenter.longitude, 0.01)
    }

    @Test
    fun theLastZoomOfTheMapComesBackOnTheNextVisit() {
        val mapView = TectonicMapViewAdapter(context)
        val first = newScreen(mapView)
        mapView.setMapCenter(Location("test").apply { latitude = 35.2; longitude = -97.4 })
        mapView.setZoom(5f)
        first.storeMapCenter()
        settle()
        mapView.setZoom(7f)
        // A second store for the same map type replaces the first, so zoom 7, not 5, comes back.
        first.storeMapCenter()
        settle()

        val secondMap = TectonicMapViewAdapter(context)
        newScreen(secondMap).restoreMapCenter()
        idleUntil { secondMap.mapCenter.latitude in 35.1..35.3 }
        assertEquals(7f, secondMap.zoom, 0.01f)
    }

    @Test
    fun switchingTheMapTypeKeepsTheCenterAsTheHistoricalOneAndLeavesTheMainRadarsCenter() {
        // The main map's gray-type center is read before the switch, so the test can show
        // afterwards that the switch left it unchanged.
        val mainCenter = runBlocking { mapCenters.getMapCenter(MapTileType.EarthTileTypeGray) }.toLocation()
        val mapView = TectonicMapViewAdapter(context)
        val mapInterface = TectonicMapInterface(Json)
        mapInterface.setMapView(mapView)
        mapView.setMapCenter(Location("test").apply { latitude = 35.2; longitude = -97.4 })
        mapView.setZoom(5f)

        // Setting the type stores the map's current center for the aerial type; it is read back
        // below with the second argument true.
        HistoricalMapTypesViewModel(prefs, mapInterface, mapCenters).mapTileType = MapTileType.EarthTileTypeAerial
        settle()

        val historical = runBlocking { mapCenters.getMapCenter(MapTileType.EarthTileTypeAerial, true) }.toLocation()
        assertEquals(35.2, historical.latitude, 0.01)
        val main = runBlocking { mapCenters.getMapCenter(MapTileType.EarthTileTypeGray) }.toLocation()
        assertEquals(mainCenter.latitude, main.latitude, 0.01)
    }
}
