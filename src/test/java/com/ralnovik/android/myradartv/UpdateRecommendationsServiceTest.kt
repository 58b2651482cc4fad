/*
 * Checks, on a television configuration, that UpdateRecommendationsService posts nothing while no
 * home location is stored, and posts a recommendation once latitude and longitude are set. The
 * forecast base URL is pointed at a local ForecastStubServer through the preference repository.
 * Robolectric only records started services and does not run them, so each run takes the matching
 * start intent from that record and drives the service by hand. The recommendation is polled for
 * rather than read straight away.
 */
package com.ralnovik.android.myradartv

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.forecast.api.ForecastApiFactory
import com.ralnovik.android.tectonic.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.forecast.ForecastStubServer

/**
 * The home-screen recommendation that the app's start asks for on a television, posted
 * from the forecast stand-in's text forecast for the stored home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class UpdateRecommendationsServiceTest {

    private val app = ApplicationProvider.getApplicationContext<MyRadarApplication>()
    /**
     * A getter, so each read wraps the NotificationManager the app returns at that moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun runService() {
        // Drains recorded start intents, discarding those for other services; once
        // nextStartedService returns null the sequence ends and first throws
        // NoSuchElementException.
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == UpdateRecommendationsService::class.java.name }
        Robolectric.buildService(UpdateRecommendationsService::class.java, started).create().startCommand(0, 1)
    }

    @Test
    fun theStartPostsTheHomeForecast_andNothingWithoutAHome() {
        val server = ForecastStubServer.start()
        try {
            app.prefRepository.putString(ForecastApiFactory.FORECAST_BASE_PREF, server.baseUrl)
            // This first run consumes the start queued at app launch, when no home coordinates
            // exist.
            runService()
            // A fixed wait, because an absent notification gives nothing to poll for.
            Thread.sleep(500)
            assertTrue(notifications.allNotifications.isEmpty())

            app.prefRepository.put(PrefKeys.locationLatitude, 30.27f)
            app.prefRepository.put(PrefKeys.locationLongitude, -97.74f)
            // The earlier intent was already consumed, so a fresh start must be queued for
            // runService to find.
            UpdateRecommendationsService.start(app)
            runService()
            // Polls every 50 ms for up to 10 s; check throws IllegalStateException with that
            // message after the deadline.
            val deadline = System.currentTimeMillis() + 10_000
            while (notifications.getNotification(UpdateRecommendationsService.RECOMMENDATION_ID) == null) {
                check(System.currentTimeMillis() < deadline) { "No recommendation posted" }
                Thread.sleep(50)
            }
            val recommendation = shadowOf(notifications.getNotification(UpdateRecommendationsService.RECOMMENDATION_ID))
            assertEquals("Today", recommendation.contentTitle)
            assertTrue(recommendation.contentText.startsWith("Sky "))
        } finally {
            server.stop()
        }
    }
}
