/*
 * Runs the real MyRadarApplication with RemoteConfigStubServer started once for the class and a
 * fresh ArityStubServer for each test. Before each test the ArityStubServer's address is written
 * into the SDK's preferences. Permissions and the battery-optimisation exemption are granted up
 * front; the second test then revokes the permissions. The account screen is opened through
 * MyDrivesAccountActivity.start, its intent is caught and built with Robolectric, and its buttons
 * are pressed while until polls for asynchronous results such as enrollment requests. tearDown
 * removes the SDK instance so its state does not reach the next test.
 */
package com.ralnovik.android.myradar.mydrives

import android.content.Context
import android.os.PowerManager
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.mydrives.ui.activity.MyDrivesAccountActivity
import com.ralnovik.android.myradar.permissions.ui.PermissionsActivity
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.util.requiredPermissions
import com.selrator.appex.AritySDK
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.arity.ArityStubServer
import stubs.remoteconfig.RemoteConfigStubServer

/**
 * My Drives: in the started app, Remote Config turns My Drives on, and the account screen
 * that the settings row opens takes the user through opting in, which registers with the SDK's
 * server and starts the SDK, and through opting out again; without the permissions My Drives needs,
 * the flow asks for them and ends when the user comes back without them.
 */
@RunWith(RobolectricTestRunner::class)
class MyDrivesAccountTest {
    /**
     * A getter, so each read returns the current test's application.
     */
    private val app: MyRadarApplication get() = ApplicationProvider.getApplicationContext()
    private lateinit var arity: ArityStubServer

    @Before
    fun setUp() {
        arity = ArityStubServer.start()
        // commit writes synchronously, so the SDK sees this base URL the first time it reads its
        // preferences.
        app.getSharedPreferences("com.selrator.appex.preferences", Context.MODE_PRIVATE).edit()
            .putString("api_base_url", arity.baseUrl).commit()
        // filterNotNull drops any null entries in requiredPermissions before granting.
        shadowOf(app).grantPermissions(*requiredPermissions.filterNotNull().toTypedArray())
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    @After
    fun tearDown() {
        AritySDK.removeInstance()
        arity.stop()
    }

    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        // Polls the main looper every 20 ms for up to 20 seconds, then asserts the condition once
        // more, so a timeout fails while the condition is still false.
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Opens the account screen as the My Drives row does. */
    private fun openAccount(optedIn: Boolean): ActivityController<MyDrivesAccountActivity> {
        // start launches from the application context. The recorded intent, which carries optedIn,
        // then builds the activity.
        MyDrivesAccountActivity.start(app, optedIn)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(MyDrivesAccountActivity::class.java, intent).setup()
            .also { ShadowLooper.idleMainLooper() }
    }

    private val MyDrivesAccountActivity.next: Button get() = findViewById(R.id.btn_mydrives_account_primary)
    private val MyDrivesAccountActivity.cancel: Button get() = findViewById(R.id.btn_mydrives_account_cancel)

    private fun MyDrivesAccountActivity.stepTitle() =
        findViewById<TextView>(R.id.mydrives_account_step_title).text.toString()

    @Test
    fun aUserOptsInRegisteringWithTheSdkServerAndOptsOutAgain() {
        // My Drives reads as enabled only after the app's Remote Config fetch from
        // RemoteConfigStubServer has completed.
        until { app.myDrivesProvider.isArityEnabled }

        val optIn = openAccount(optedIn = false).get()
        assertEquals("Get started", optIn.next.text.toString())
        optIn.next.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.mydrives_data_consent_title), optIn.stepTitle())
        // The second Next accepts the data consent. Enrollment runs asynchronously, so the test
        // waits for the finish step.
        optIn.next.performClick()
        until { optIn.stepTitle() == app.getString(R.string.mydrives_optin_finish_title) }
        assertTrue(arity.requests.contains("POST /enrollment/v2/enrollment"))
        assertTrue(app.myDrivesProvider.isOptedIn())
        assertTrue(AritySDK.isInitialized())

        val optOut = openAccount(optedIn = true).get()
        assertEquals("Keep My Drives", optOut.next.text.toString())
        // On the opt-out screen the primary button keeps My Drives, so Cancel is the button that
        // opts out and sends the unenrollment.
        optOut.cancel.performClick()
        until { optOut.stepTitle() == app.getString(R.string.mydrives_optout_finish_title) }
        assertTrue(arity.requests.any { it.endsWith("/unenrollment") })
        assertFalse(app.myDrivesProvider.isOptedIn())
    }

    @Test
    fun withoutItsPermissionsTheFlowAsksForThemAndEndsWhenTheUserComesBackWithout() {
        shadowOf(app).denyPermissions(*requiredPermissions.filterNotNull().toTypedArray())
        val screen = openAccount(optedIn = false)
        screen.get().next.performClick()
        ShadowLooper.idleMainLooper()
        // Two presses reach the step where permissions are checked. Without them,
        // PermissionsActivity is started instead of enrolling.
        screen.get().next.performClick()
        ShadowLooper.idleMainLooper()

        val asked = shadowOf(screen.get()).nextStartedActivity
        assertEquals(PermissionsActivity::class.java.name, asked.component?.className)
        // Cycling the lifecycle acts as the user coming back from PermissionsActivity. The resumed
        // screen finds the permissions still missing and finishes without sending any request.
        screen.pause().stop().restart().start().resume()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.get().isFinishing)
        assertFalse(app.myDrivesProvider.isOptedIn())
        assertTrue(arity.requests.isEmpty())
    }

    companion object {
        private lateinit var remoteConfig: RemoteConfigStubServer

        /** Remote Config's stand-in listens where the app's setting points, before the app starts. */
        @BeforeClass
        @JvmStatic
        fun startRemoteConfig() {
            // Runs before any test, and so before each test's application is created and fetches
            // its config.
            remoteConfig = RemoteConfigStubServer.start(8102)
        }

        @AfterClass
        @JvmStatic
        fun stopRemoteConfig() = remoteConfig.stop()
    }
}
