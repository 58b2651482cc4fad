/*
 * Replaces the application class with ReturningDriverApp. Its onCreate writes the SDK base URL and
 * the provider's opted-in state, grants permissions and the battery exemption, and waits for a
 * Remote Config fetch before running MyRadarApplication.onCreate. Both stub servers start in
 * @BeforeClass, so their addresses exist before Robolectric creates the application. The test
 * checks that the SDK received its context and was started, polls until the provider reports
 * InitializationSuccess, and confirms that the enrollment request reached ArityStubServer.
 */
package com.ralnovik.android.myradar.mydrives

import android.content.Context
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import app.flow.AppInitState
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.util.requiredPermissions
import com.selrator.appex.AritySDK
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.arity.ArityStubServer
import stubs.remoteconfig.RemoteConfigStubServer

/**
 * The SDK start: androidx.startup hands the SDK its context, then the app's start
 * (MyRadarApplication.onCreate, MyDrivesProvider.initializeIfEligible) starts the SDK for a user
 * who opted in to My Drives in an earlier session, granted its permissions, and whose Remote
 * Config turned it on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyDrivesAppStartTest.ReturningDriverApp::class)
class MyDrivesAppStartTest {

    /** The app, started on a device where an earlier session left what that session did. */
    class ReturningDriverApp : MyRadarApplication() {
        /**
         * Everything is written before super.onCreate, because the app's start reads these values
         * to decide whether to start the SDK.
         */
        override fun onCreate() {
            getSharedPreferences("com.selrator.appex.preferences", Context.MODE_PRIVATE).edit()
                .putString("api_base_url", arity.baseUrl).commit()
            getSharedPreferences("arity_provider_shared_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("arity_provider_opted_in", true).putBoolean("arity_provider_should_be_running", true).commit()
            shadowOf(this).grantPermissions(*requiredPermissions.filterNotNull().toTypedArray())
            shadowOf(getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(packageName, true)
            // The fetch is awaited here so the Remote Config flag is active when the provider
            // checks eligibility. The loop polls the Task every 20 ms with no deadline.
            val fetch = FirebaseRemoteConfig.getInstance().fetchAndActivate()
            while (!fetch.isComplete) Thread.sleep(20)
            super.onCreate()
        }
    }

    @Test
    fun theAppStartStartsTheSdkForAnOptedInUser() {
        val app: MyRadarApplication = ApplicationProvider.getApplicationContext()
        // isIncubated holds once androidx.startup has handed the SDK its context.
        assertTrue(AritySDK.global.isIncubated)
        assertTrue(app.myDrivesProvider.isStarted)

        val deadline = System.currentTimeMillis() + 20_000
        while (app.myDrivesProvider.events.value !is AppInitState.InitializationSuccess && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(app.myDrivesProvider.events.value is AppInitState.InitializationSuccess)
        // The request list is the failure message, so a miss shows what the server did receive.
        assertTrue(arity.requests.toString(), arity.requests.contains("POST /enrollment/v2/enrollment"))
        assertTrue(AritySDK.isInitialized())
    }

    companion object {
        /**
         * Kept in the companion so ReturningDriverApp, created for each test, can read
         * arity.baseUrl.
         */
        private lateinit var arity: ArityStubServer
        private lateinit var remoteConfig: RemoteConfigStubServer

        @BeforeClass
        @JvmStatic
        fun startStubs() {
            remoteConfig = RemoteConfigStubServer.start(8102)
            arity = ArityStubServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopStubs() {
            AritySDK.removeInstance()
            arity.stop()
            remoteConfig.stop()
        }
    }
}
