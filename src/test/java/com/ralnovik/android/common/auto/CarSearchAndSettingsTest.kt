/*
 * Drives the car app from its radar map through the settings grid, the map-type and layer screens
 * and the destination search, tapping templates as a driver would and checking what the next
 * screen shows. Before every test, privacy consent is stored, fine location is granted and one GPS
 * fix is fed in, so the car host opens straight onto the radar map; radar() starts the host and
 * checks that. Index 0 of the map's action strip leads to settings and index 1 to search. Choices
 * must survive a return to the map, so each test reopens a screen and reads its state afresh. A
 * local search server, started once for the class, answers the geocoding and route requests.
 */
package com.ralnovik.android.common.auto

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import androidx.core.graphics.drawable.IconCompat
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.common.auto.screen.LayersScreen
import com.ralnovik.android.common.auto.screen.MapTypesScreen
import com.ralnovik.android.common.auto.screen.RadarScreen
import com.ralnovik.android.common.auto.screen.SettingsScreen
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.privacy.PrivacyPrefKeys
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.search.SearchStubServer

/**
 * The car's settings and its destination search, driven through the radar screen's action strip
 * as a driver taps it, against the geocoding and route stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CarSearchAndSettingsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Without stored consent and the location permission, the car session would open on the
     * consent or permission screen instead of the map.
     */
    @Before
    fun consentAndLocation() {
        (app as MyRadarApplication).prefRepository.put(PrivacyPrefKeys.consentCapturedAt, "2026-12-16T12:00:00+0000")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A fix at 42, -71 with 5 m accuracy, stamped with the current time, gives the map and the
        // search a position to work from.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 42.0
            longitude = -71.0
            accuracy = 5f
            time = System.currentTimeMillis()
        })
    }

    /**
     * Builds a fresh CarHost on each call; the assertion stops a test early if setup left the
     * session on another screen.
     */
    private fun radar(): CarHost = CarHost(app, MyRadarCarAppService::class.java).start().also {
        assertTrue(it.topScreen is RadarScreen)
    }

    /**
     * Casts the top template to NavigationTemplate, so this only works while the map is on top;
     * index 0 is settings and 1 is search.
     */
    private fun CarHost.mapAction(index: Int) = (topTemplate() as NavigationTemplate).actionStrip!!.actions[index]

    /**
     * Opens settings, then its first grid cell, which is the map-type screen, and returns that
     * screen's cells.
     */
    private fun CarHost.openMapTypes(): List<GridItem> {
        click(mapAction(0))
        assertTrue(topScreen is SettingsScreen)
        click((topTemplate() as GridTemplate).singleList!!.items.first() as GridItem)
        assertTrue(topScreen is MapTypesScreen)
        return (topTemplate() as GridTemplate).singleList!!.items.map { it as GridItem }
    }

    @Test
    fun aMapTypeChosenInSettingsIsSavedAndShownSelected() {
        val host = radar()
        // single fails if no cell, or more than one, carries the light-map title.
        val light = host.openMapTypes().single { it.title.toString() == app.getString(R.string.lightMapTitle) }
        // Choosing a type returns the driver to the map.
        host.click(light)
        assertTrue(host.topScreen is RadarScreen)

        // The saved type is the one drawn with the selection border (a bitmap) when the screen
        // opens again.
        val selected = host.openMapTypes().filter { it.image?.icon?.type == IconCompat.TYPE_BITMAP }
        // Exactly one cell, the light map, may carry the bitmap border.
        assertEquals(listOf(app.getString(R.string.lightMapTitle)), selected.map { it.title.toString() })
    }

    @Test
    fun aLayerToggledInSettingsStaysOnWhenTheLayersScreenOpensAgain() {
        val host = radar()
        // Reopens the layers screen from the map on each call, so the second read shows what was
        // saved.
        fun openLayers(): List<GridItem> {
            host.click(host.mapAction(0))
            // map type, a blank cell, layers
            host.click((host.topTemplate() as GridTemplate).singleList!!.items[2] as GridItem)
            assertTrue(host.topScreen is LayersScreen)
            return (host.topTemplate() as GridTemplate).singleList!!.items.map { it as GridItem }
        }
        // The first layer cell starts off, as its layer1Off icon shows.
        val clouds = openLayers().first()
        assertEquals(R.drawable.layer1Off, clouds.image!!.icon!!.resId)
        host.click(clouds)

        // back to the map, then settings and layers again: the choice was saved in the car's prefs
        host.screenManager.popTo("RadarScreen")
        val layers = openLayers()
        // Only the first layer flips to on and the other three keep their off icons, so the tap
        // changed a single layer.
        assertEquals(listOf(R.drawable.layer1On, R.drawable.layer2Off, R.drawable.layer3Off, R.drawable.layer4Off),
            layers.map { it.image!!.icon!!.resId })
    }

    @Test
    fun aTypedDestinationIsPreviewedAndNavigatedWithItsSteps() {
        val host = radar()
        host.click(host.mapAction(1))
        host.submitSearch(host.topTemplate() as SearchTemplate, "Springfield")

        // Results arrive asynchronously from the search server, so the test waits for a template
        // whose list is non-empty.
        val results = host.awaitTemplate(SearchTemplate::class.java) { it.itemList?.items?.isNotEmpty() == true }
        val place = results.itemList!!.items.first() as Row
        assertEquals("Springfield", place.title.toString())
        host.click(place)

        // The preview first appears loading, and its route is read only once loading ends.
        val preview = host.awaitTemplate(RoutePreviewNavigationTemplate::class.java) { !it.isLoading }
        assertEquals("Springfield", (preview.itemList!!.items.single() as Row).title.toString())
        // Selecting the only route starts navigation.
        host.select(preview.itemList!!, 0)

        // Navigation info fills in after the route is fetched, so the wait holds until a current
        // step exists.
        val navigation = host.awaitTemplate(NavigationTemplate::class.java) {
            (it.navigationInfo as? RoutingInfo)?.currentStep != null
        }
        assertEquals("Route 1", (navigation.navigationInfo as RoutingInfo).currentStep!!.cue.toString())

        // Ending the route goes back to the map, which offers to clear the saved route.
        host.click(navigation.actionStrip!!.actions[2])
        // The map now shows three actions: settings, search and, at index 2, the one that clears
        // the saved route.
        val map = host.awaitTemplate(NavigationTemplate::class.java) { it.navigationInfo == null && it.actionStrip!!.actions.size == 3 }
        host.click(map.actionStrip!!.actions[2])
        // Clearing the route drops the strip back to its two usual actions.
        host.awaitTemplate(NavigationTemplate::class.java) { it.actionStrip!!.actions.size == 2 }

        // The next search offers the place again among the recent destinations.
        host.click(host.mapAction(1))
        // The fresh search screen lists one row; choosing it must list the recent destinations.
        host.click((host.topTemplate() as SearchTemplate).itemList!!.items.single() as Row)
        val recent = (host.topTemplate() as SearchTemplate).itemList!!.items.map { (it as Row).title.toString() }
        // Only the place searched earlier may be listed.
        assertEquals(listOf("Springfield"), recent)
    }

    @Test
    fun aSearchThatFindsNothingSaysSo() {
        val host = radar()
        host.click(host.mapAction(1))
        // A two-letter query is expected to return no places.
        host.submitSearch(host.topTemplate() as SearchTemplate, "ab")

        // An empty result shows the no-items message in place of rows.
        val none = host.awaitTemplate(SearchTemplate::class.java) { it.itemList?.noItemsMessage != null }
        assertEquals(app.getString(R.string.searchNoResults), none.itemList!!.noItemsMessage.toString())
    }

    companion object {
        /**
         * Kept so that stopStub can shut the server startStub opened; one server serves every test
         * in the class.
         */
        private var searchStub: SearchStubServer? = null

        @BeforeClass
        @JvmStatic
        fun startStub() {
            // Started before any test, so each test's search and route requests have a server to
            // reach.
            searchStub = SearchStubServer.start(8098)
        }

        @AfterClass
        @JvmStatic
        fun stopStub() {
            searchStub?.stop()
        }
    }
}
