package com.ralnovik.android.myradar.dialog

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.dialog.model.MotdDialogModel
import com.ralnovik.android.myradar.dialog.model.MyDrivesOnboardingDialogModel
import com.ralnovik.android.myradar.dialog.model.NotifOnboardingDialogModel
import com.ralnovik.android.myradar.dialog.ui.fragment.MotdDialogFragment
import com.ralnovik.android.myradar.dialog.ui.fragment.NotifOnboardingDialogFragment
import com.ralnovik.android.myradar.dialog.ui.fragment.RateMeDialogFragment
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.permissions.ui.PermissionsActivity
import com.ralnovik.android.myradar.permissions.ui.fragment.BackgroundLocationFragment
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.privacy.PrivacyPrefKeys
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.messaging.MessagesStubServer

/**
 * The automatic prompts on the map screen: the message of the day from the messages server opens first; ten
 * seconds after the map resumes, the first automatic prompt whose rule holds opens: on a first
 * run the notification onboarding, which starts the permission flow for notifications; at the
 * twelfth session, four days after the consent, with both onboardings shown, the rate-me prompt.
 */
@RunWith(RobolectricTestRunner::class)
class AutomaticPromptsTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    private val map by lazy { Robolectric.buildActivity(MyRadarActivity::class.java).setup().get() }

    /** The next dialog that the map's queue opens after [previous]. */
    private fun nextDialog(previous: Fragment?): Fragment {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val shown = map.supportFragmentManager.findFragmentByTag("dialog_tag")
            if (shown != null && shown !== previous) return shown
            Thread.sleep(20)
        }
        error("No dialog opened")
    }

    /** The message of the day, closed. */
    private fun closeMessageOfTheDay(): Fragment {
        val motd = nextDialog(null)
        assertTrue(motd is MotdDialogFragment)
        val shownMessage = ViewModelProvider(map)[DialogViewModel::class.java].currentDialog as MotdDialogModel
        assertEquals("New map layers are available in Settings.", shownMessage.motd.content)
        (motd as DialogFragment).dismissNow()
        return motd
    }

    @Test
    fun firstRunOnboardingOpensThePermissionFlowForNotifications() {
        val onboarding = nextDialog(closeMessageOfTheDay()) as NotifOnboardingDialogFragment
        onboarding.dialog!!.findViewById<Button>(R.id.notifOnboardingPermission).performClick()
        val flow = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == PermissionsActivity::class.java.name }

        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val permissions = Robolectric.buildActivity(PermissionsActivity::class.java, flow).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Alerts for where the user is need the background location too.
        assertTrue(permissions.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is BackgroundLocationFragment)
    }

    @Test
    fun rateMeIsAskedAtTheTwelfthSessionOnceOnboardingIsDone() {
        with(app.prefRepository) {
            put(PrivacyPrefKeys.consentCapturedAt, Instant.now().minus(4, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString())
            putLong("app_launch_count", 12)
            putInt(NotifOnboardingDialogModel().showCountKey(), 1)
            putInt(MyDrivesOnboardingDialogModel().showCountKey(), 1)
        }
        val prompt = nextDialog(closeMessageOfTheDay())
        assertTrue("$prompt", prompt is RateMeDialogFragment)
    }

    companion object {
        private lateinit var server: MessagesStubServer

        /** On the port of the app's api_base_url setting. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = MessagesStubServer.start(8094)
            // Robolectric binds no Firebase sessions service, whose client then fails on a background
            // thread while the test waits for the server; with no default handler, Crashlytics'
            // handler would end the test JVM.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
