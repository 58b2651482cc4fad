package com.ralnovik.android.myradar.privacy

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.LaunchActivity
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.tutorial.ui.TutorialActivity
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.privacy.PrivacyPrefKeys
import device.info.AppInfo
import java.time.Duration
import java.time.Instant
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.privacy.PrivacyStubServer

/**
 * The first launch asks for the privacy consent; Continue records it (readable as the
 * time the rate-me rule counts from), posts it to the privacy server, and goes on to the tutorial.
 * A later launch does not ask again.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacyConsentTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    private fun <T> waitFor(what: () -> T?): T? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            what()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun firstLaunchAsksForConsentAndPostsIt() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        // This build is the pro one: the text that no data is shared.
        assertEquals(View.VISIBLE, launch.findViewById<View>(R.id.textDataPro).visibility)
        assertEquals(View.GONE, launch.findViewById<View>(R.id.textDataFree).visibility)

        launch.findViewById<Button>(R.id.continueButton).performClick()
        val next: Intent = waitFor { shadowOf(app).nextStartedActivity }!!
        assertEquals(TutorialActivity::class.java.name, next.component?.className)
        assertTrue(launch.isFinishing)
        Instant.parse(app.prefRepository.get(PrivacyPrefKeys.consentCapturedAt, ""))

        val installId = with(AppInfo) { app.prefRepository.getOrCreateDeviceGuid() }
        assertEquals("MyRadarPro/1", waitFor { server.acceptedConsents[installId] })

        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        assertEquals(MyRadarActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    companion object {
        private lateinit var server: PrivacyStubServer

        /** On the port of the app's privacy_base_url setting. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = PrivacyStubServer.start(8092)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
