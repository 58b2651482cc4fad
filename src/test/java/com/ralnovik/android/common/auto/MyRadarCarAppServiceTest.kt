/*
 * Starts the car-app service in a CarHost and checks which screen the session opens on, given
 * stored consent, the location permission and the start intent. The consent and permission screens
 * come first, and only with both in place does the radar map appear; a navigate intent with a geo
 * URI leads to the search paywall. Other tests follow consent through the phone's launcher and
 * permission through the car context's callback, and hand new intents to a session that is already
 * running. The last two tests build a straight route and check the time given to each of its
 * segments.
 */
package com.ralnovik.android.common.auto

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.car.app.CarContext
import androidx.car.app.model.LongMessageTemplate
import androidx.car.app.model.MessageTemplate
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.test.core.app.ApplicationProvider
import app.navigation.route.RouteData
import com.ralnovik.android.common.auto.screen.PermissionsScreen
import com.ralnovik.android.common.auto.screen.PrivacyConsentScreen
import com.ralnovik.android.common.auto.screen.RadarScreen
import com.ralnovik.android.common.auto.screen.SearchPaywallScreen
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.LaunchActivity
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.privacy.PrivacyPrefKeys
import com.ralnovik.navigation.model.AzureRoute
import com.ralnovik.navigation.model.DrivingSide
import com.ralnovik.navigation.model.GuidanceInstructionType
import com.ralnovik.navigation.model.GuidanceManeuver
import com.ralnovik.navigation.model.LatLongPair
import com.ralnovik.navigation.model.Route
import com.ralnovik.navigation.model.RouteGuidance
import com.ralnovik.navigation.model.RouteInstructions
import com.ralnovik.navigation.model.RouteLeg
import com.ralnovik.navigation.model.RouteSummary
import com.ralnovik.navigation.toInternalRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The car-app service started in the car host, as the head unit starts it.
 */
@RunWith(RobolectricTestRunner::class)
class MyRadarCarAppServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Each call builds and starts a new host, so stored consent and granted permissions are read
     * afresh at start; the empty intent is a plain launch.
     */
    private fun startCar(intent: Intent = Intent()) = CarHost(app, MyRadarCarAppService::class.java, intent).start()

    @Test
    fun aNewUserIsAskedForConsentFirst() {
        // No consent is stored here, so the session must begin on the consent screen.
        val host = startCar()

        assertTrue(host.topScreen is PrivacyConsentScreen)
        val template = host.topTemplate() as LongMessageTemplate
        assertEquals(app.getString(R.string.privacyConsentTitle), template.title.toString())
        // The consent screen offers exactly one action.
        assertEquals(app.getString(R.string.privacyConsentAction), template.actions.single().title.toString())
    }

    @Test
    fun afterConsentComeLocationPermissionThenTheRadarMap_andAGeoIntentWithoutRoadWeatherShowsThePaywall() {
        (app as MyRadarApplication).prefRepository.put(PrivacyPrefKeys.consentCapturedAt, "2026-12-16T12:00:00+0000")

        // Consent is stored but location is not yet granted, so the permission screen comes first.
        val permissions = startCar()
        assertTrue(permissions.topScreen is PermissionsScreen)
        assertEquals(app.getString(R.string.permissionsMessage), (permissions.topTemplate() as MessageTemplate).message.toString())

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // A second host, started after the grant, opens on the radar map; the first host is not
        // reused.
        val radar = startCar()
        assertTrue(radar.topScreen is RadarScreen)
        val map = radar.topTemplate() as NavigationTemplate
        // pan, location, zoom in, zoom out on the map; settings and search above it
        assertEquals(4, map.mapActionStrip!!.actions.size)
        assertEquals(2, map.actionStrip!!.actions.size)

        // ACTION_NAVIGATE with a geo URI and a query sends the session to the paywall when road
        // weather is not available.
        val geo = startCar(Intent(CarContext.ACTION_NAVIGATE, Uri.parse("geo:37.42,-122.08?q=coffee")))
        assertTrue(geo.topScreen is SearchPaywallScreen)
        // Projected from the phone (not a car of its own): the phone opens the subscription.
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theRadarMapsLocationActionShowsADrawable() {
        (app as MyRadarApplication).prefRepository.put(PrivacyPrefKeys.consentCapturedAt, "2026-12-16T12:00:00+0000")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val radar = startCar()
        assertTrue(radar.topScreen is RadarScreen)

        // pan, then location
        val location = (radar.topTemplate() as NavigationTemplate).mapActionStrip!!.actions[1]
        assertEquals("drawable", app.resources.getResourceTypeName(location.icon!!.icon!!.resId))
    }

    @Test
    fun consentIsTakenOnThePhone_andTheCarGoesOnToThePermissionWhenTheAppThereCloses() {
        val host = startCar()
        // The consent screen's only action hands the consent over to the phone.
        host.click((host.topTemplate() as LongMessageTemplate).actions.single())

        // The phone side (AaEventsMediatorObserver) opens the app's launcher for the consent.
        val launch = shadowOf(app).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, launch.component!!.className)
        // There the consent screen's Continue records the consent and the launcher closes.
        val phone = Robolectric.buildActivity(LaunchActivity::class.java, launch).setup()
        phone.get().findViewById<android.view.View>(com.ralnovik.android.myradarpro.R.id.continueButton).performClick()
        // Lets posted main-thread work from the click run before the activity is destroyed.
        ShadowLooper.idleMainLooper()
        phone.destroy()
        // Idles again so that work posted on destroy reaches the car session before the assertion.
        ShadowLooper.idleMainLooper()

        assertTrue(host.topScreen is PermissionsScreen)
    }

    @Test
    fun aPermissionRefusedOnThePhoneKeepsThePermissionScreen_andAGrantedOneOpensTheRadarMap() {
        (app as MyRadarApplication).prefRepository.put(PrivacyPrefKeys.consentCapturedAt, "2026-12-16T12:00:00+0000")
        val host = startCar()
        // The permission screen's single action asks the car context for the permission; each call
        // records a new request.
        fun grant() = host.click((host.topTemplate() as MessageTemplate).actions.single())

        grant()
        // Reports the permission as refused: nothing granted and fine location denied.
        host.carContext.lastPermissionRequestInfo!!.listener.onRequestPermissionsResult(emptyList(), listOf(ACCESS_FINE_LOCATION))
        // A refusal leaves the permission screen in place.
        assertTrue(host.topScreen is PermissionsScreen)

        grant()
        // The second request must ask for fine location and nothing else.
        val request = host.carContext.lastPermissionRequestInfo!!
        assertEquals(listOf(ACCESS_FINE_LOCATION), request.permissionsRequested)
        // Granted on the application first, so the permission state matches what the listener is
        // about to report.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        request.listener.onRequestPermissionsResult(listOf(ACCESS_FINE_LOCATION), emptyList())
        // A granted result replaces the permission screen with the radar map.
        assertTrue(host.topScreen is RadarScreen)
    }

    @Test
    fun aGeoIntentHandedToTheRunningSessionOpensThePaywallOverTheMap_andOtherIntentsChangeNothing() {
        (app as MyRadarApplication).prefRepository.put(PrivacyPrefKeys.consentCapturedAt, "2026-12-16T12:00:00+0000")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val host = startCar()

        // ACTION_VIEW with a geo URI is one of the other intents, and the map stays on top.
        host.session.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("geo:42.1,-71.2")))
        assertTrue(host.topScreen is RadarScreen)

        // The same URI under ACTION_NAVIGATE puts the paywall over the map.
        host.session.onNewIntent(Intent(CarContext.ACTION_NAVIGATE, Uri.parse("geo:42.1,-71.2")))
        val paywall = host.topTemplate() as MessageTemplate
        assertEquals(app.getString(R.string.paywallMessage), paywall.message.toString())
        // Done goes back to the map.
        host.click(paywall.actions.single())
        assertTrue(host.topScreen is RadarScreen)
    }

    /**
     * A 222 m route north over three points about 111 m apart, taking [travelTime] s, with one
     * instruction (offset in metres to cumulative time in s) at each of the first points.
     */
    private fun straightRoute(travelTime: Long, offsetsAndTimes: List<Pair<Long, Long>>): RouteData {
        // 0.001° of latitude is about 111 m, so the three points span the 222 m given in the
        // summary.
        val points = listOf(LatLongPair(0.0, 0.0), LatLongPair(0.001, 0.0), LatLongPair(0.002, 0.0))
        val summary = RouteSummary(222, travelTime, 0, 0, "", "")
        // Pair i becomes the instruction at point i, so offsetsAndTimes may hold at most three
        // pairs; a fourth would index past the points list.
        val instructions = offsetsAndTimes.mapIndexed { i, (offset, time) ->
            RouteInstructions(
                routeOffsetInMeters = offset, travelTimeInSeconds = time, point = points[i], pointIndex = i,
                instructionType = GuidanceInstructionType.DIRECTION_INFO, possibleCombineWithNext = false,
                drivingSide = DrivingSide.RIGHT, maneuver = GuidanceManeuver.STRAIGHT
            )
        }
        // toInternalRoute turns it into the app's RouteData, whose routeSegments the tests read.
        return AzureRoute("", Route(summary, listOf(RouteLeg(summary, points)), RouteGuidance(instructions, emptyList())), "s")
            .toInternalRoute()
    }

    @Test
    fun eachInstructionsSegmentsTakeThatInstructionsTravelTime() {
        // Two instructions of about 111 m: the first takes 10 s, the second 100 s.
        val route = straightRoute(110, listOf(0L to 0L, 111L to 10L, 222L to 110L))

        // Segment 1 runs from the 111 m instruction to the 222 m one, so it is given 110 − 10 =
        // 100 s, within 1 s.
        assertEquals(100.0, route.routeSegments[1].segmentTimeSeconds, 1.0)
        // It ends at the last instruction, so no time remains after it.
        assertEquals(0L, route.routeSegments[1].totalTimeRemainingSeconds)
    }

    @Test
    fun segmentsAfterTheLastInstructionKeepThePreviousInstructionsPace() {
        // The last instruction sits at the middle point, before the route's end: 111 m in 10 s before it.
        val route = straightRoute(20, listOf(0L to 0L, 111L to 10L))

        // The second segment lies past the last instruction at 111 m, yet is still tied to
        // instruction index 1.
        assertEquals(1, route.routeSegments[1].instructionsIndex)
        // With no later instruction to time it, it takes the pace of the part before: 111 m in 10
        // s, repeated over the next 111 m, gives 10 s.
        assertEquals(10.0, route.routeSegments[1].segmentTimeSeconds, 1.0)
    }
}
