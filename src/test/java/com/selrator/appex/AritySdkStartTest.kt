package com.selrator.appex

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.initialization.AritySDKInitializer
import com.selrator.appex.provider.ArityProvider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.arity.ArityStubServer

/**
 * The SDK start as the app joins it: androidx.startup runs AritySDKInitializer, then a provider
 * opts the user in, which registers the device with the SDK's server (the loopback stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AritySdkStartTest {

    private lateinit var stub: ArityStubServer
    private lateinit var context: Application

    @Before
    fun setUp() {
        stub = ArityStubServer.start()
        context = ApplicationProvider.getApplicationContext()
        context.getSharedPreferences("com.selrator.appex.preferences", Context.MODE_PRIVATE).edit()
            .putString("api_base_url", stub.baseUrl).commit()
        shadowOf(context.packageManager).setSystemFeature("android.hardware.location", true)
        shadowOf(context.packageManager).setSystemFeature("android.hardware.sensor.accelerometer", true)
        AritySDKInitializer().create(context)
    }

    @After
    fun tearDown() {
        AritySDK.removeInstance()
        stub.stop()
    }

    private class Provider(apiKey: String) : ArityProvider(apiKey) {
        val done = CountDownLatch(1)
        var failure: ArityInitializationFailure? = null
        var type: ArityApp.InitializationType? = null

        override fun onArityInitializationSuccess(arity: ArityApp, initializationType: ArityApp.InitializationType) {
            super.onArityInitializationSuccess(arity, initializationType)
            type = initializationType
            done.countDown()
        }

        override fun onArityInitializationFailure(e: ArityInitializationFailure) {
            super.onArityInitializationFailure(e)
            failure = e
            done.countDown()
        }
    }

    private fun await(provider: Provider) {
        val deadline = System.currentTimeMillis() + 20_000
        while (provider.done.count > 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            provider.done.await(50, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun optingInRegistersWithTheServerAndStartsTheSdk() {
        val provider = Provider("abc-cba")
        provider.initialize()
        await(provider)

        assertEquals(null, provider.failure)
        assertEquals(ArityApp.InitializationType.NEW, provider.type)
        assertTrue(provider.isOptedIn())
        assertTrue(AritySDK.isInitialized())
        assertTrue(stub.requests.contains("POST /platform/oauth/enrollment/v1/token"))
        assertTrue(stub.requests.contains("POST /enrollment/v2/enrollment"))
        assertTrue(AritySDK.arity().fetchArityUser().userId.startsWith("u-"))
    }

    @Test
    fun aRefusedRegistrationReportsTheFailureAndLeavesTheSdkStopped() {
        val provider = Provider("abc-xyz")
        provider.initialize()
        await(provider)

        assertTrue(provider.failure != null)
        assertFalse(provider.isRunning())
        assertFalse(stub.requests.contains("POST /enrollment/v2/enrollment"))
    }
}
