/*
 * Tests how LaunchActivity routes a launch, with consent already stored so no consent screen comes
 * first. The first launch goes to the tutorial in onboarding mode. Every later launch in the same
 * app goes to MyRadarActivity. launch() sets up a fresh activity and returns it together with the
 * intent it started next, so each test reads the route that one launch took.
 */
package com.ralnovik.android.myradar.app.activity

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.tutorial.ui.TutorialActivity
import com.ralnovik.android.privacy.PrivacyPrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    /** The consent is given (privacy.PrivacyConsentTest takes the launch through the consent screen). */
    @Before
    fun consentGiven() = app.prefRepository.put(PrivacyPrefKeys.consentCapturedAt, "2026-12-16T12:00:00Z")

    private fun launch(intent: Intent = Intent(app, LaunchActivity::class.java)): Pair<LaunchActivity, Intent> {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()
        // The shadow application hands back started intents in order and removes each one, so each
        // call sees only the intent from its own launch.
        return activity to shadowOf(app).nextStartedActivity
    }

    @Test
    fun firstLaunchOpensTheTutorialThenTheMapScreen() {
        val (first, tutorial) = launch()
        assertEquals(TutorialActivity::class.java.name, tutorial.component?.className)
        assertTrue(tutorial.getBooleanExtra("isOnboarding", false))
        assertTrue(first.isFinishing)

        // The second launch sees the state left by the first one and skips the tutorial.
        val (second, map) = launch()
        assertEquals(MyRadarActivity::class.java.name, map.component?.className)
        assertTrue(second.isFinishing)
    }

    @Test
    fun launchExtrasAreHandedToTheMapScreen() {
        // This first launch uses up the onboarding step, so the launch with extras goes to the map
        // screen.
        launch()
        val (_, map) = launch(Intent(app, LaunchActivity::class.java).putExtra("opened_from", "v_widget"))
        assertEquals("v_widget", map.getStringExtra("opened_from"))
        // The map screen receives this flag to mark the intent as forwarded by LaunchActivity.
        assertTrue(map.getBooleanExtra("isFromLaunchActivityKey", false))
    }
}
