/*
 * Starts the SDK the way the app's startup does and runs it against an ArityStubServer on
 * loopback. setUp stores the server URL in the SDK's preferences, turns on the location and
 * accelerometer features in the shadow package manager, and runs AritySDKInitializer directly.
 * tearDown removes the SDK instance. Most tests then opt a Provider in with an API key and wait
 * for its success or failure callback before checking registration, mock-trip detection, trip and
 * commute queries, paging, and score failures. The last two tests only round-trip model objects
 * through a Parcel and JSON.
 */
package com.selrator.appex

import android.app.Application
import android.content.Context
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Parcel
import com.selrator.appex.initialization.AritySDKInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.driving.TripEventListener
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.data.ArityMockConfig
import com.selrator.appex.di.ArityKoin
import com.selrator.appex.provider.ArityProvider
import com.selrator.appex.score.networking.ScoreRepository
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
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
        // The base URL must be in the SDK's shared preferences before the initializer runs; commit
        // writes synchronously, so it is there in time.
        context.getSharedPreferences("com.selrator.appex.preferences", Context.MODE_PRIVATE).edit()
            .putString("api_base_url", stub.baseUrl).commit()
        // Robolectric reports hardware features absent unless set, so these two are turned on
        // before the SDK starts.
        shadowOf(context.packageManager).setSystemFeature("android.hardware.location", true)
        shadowOf(context.packageManager).setSystemFeature("android.hardware.sensor.accelerometer", true)
        // What androidx.startup's InitializationProvider runs for the initializer the manifest names.
        AritySDKInitializer().create(context)
    }

    @After
    fun tearDown() {
        // Removes the instance setUp created, so the next test's initializer starts from a fresh
        // SDK.
        AritySDK.removeInstance()
        stub.stop()
    }

    /**
     * Records how initialization ended; both callbacks call super first so ArityProvider's own
     * handling still runs, then release the latch that await waits on.
     */
    private class Provider(apiKey: String) : ArityProvider(apiKey) {
        val done = CountDownLatch(1)
        /**
         * Written before countDown, so the test thread sees these values once the latch opens.
         */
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

    /**
     * Alternates idling the main looper, which runs callbacks posted to it, with a 50 ms latch
     * wait, for up to 20 s; on timeout it returns silently and the assertions fail.
     */
    private fun await(provider: Provider) {
        val deadline = System.currentTimeMillis() + 20_000
        while (provider.done.count > 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            provider.done.await(50, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun optingInRegistersWithTheServerAndStartsTheSdk() {
        // Confirms the manifest lists the initializer as androidx.startup meta-data under
        // InitializationProvider, the entry that runs it in the app.
        val startup = context.packageManager.getProviderInfo(
            ComponentName(context, InitializationProvider::class.java), PackageManager.GET_META_DATA
        )
        assertEquals("androidx.startup", startup.metaData.getString(AritySDKInitializer::class.java.name))
        // Checked after setUp's initializer call and before any provider opts in.
        assertTrue(AritySDK.global.isIncubated)
        // The tests expect key "abc-cba" to be accepted by the server and "abc-xyz" to be refused.
        val provider = Provider("abc-cba")
        provider.initialize()
        await(provider)

        assertEquals(null, provider.failure)
        assertEquals(ArityApp.InitializationType.NEW, provider.type)
        assertTrue(provider.isOptedIn())
        assertTrue(AritySDK.isInitialized())
        // Both a token request and an enrollment POST must have reached the server.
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
        // A refused registration must never get as far as the enrollment request.
        assertFalse(stub.requests.contains("POST /enrollment/v2/enrollment"))
    }

    /**
     * Turns a listener-based SDK query into a blocking call: a result or an exception lands in a
     * queue that the test thread polls for up to 20 s.
     */
    private fun <T> query(block: (ArityApp.QueryListener<T>) -> Unit): T {
        val result = java.util.concurrent.LinkedBlockingQueue<Any>()
        block(object : ArityApp.QueryListener<T> {
            override fun onResult(data: T) { result.add(data as Any) }
            override fun onFailure(exception: Exception) { result.add(exception) }
        })
        val answer = result.poll(20, TimeUnit.SECONDS)
        // A failure from onFailure is rethrown on the test thread, so callers can catch it, as the
        // score test does.
        if (answer is Exception) throw answer
        @Suppress("UNCHECKED_CAST")
        return answer as T
    }

    @Test
    fun aMockDriveIsDetectedByTheEngineAndReportedToTheAppsListener() {
        val provider = Provider("abc-cba")
        provider.initialize()
        await(provider)
        // Separate latches let the test wait first for the trip start, then for the stop.
        val starts = CountDownLatch(1)
        val stops = CountDownLatch(1)
        var stopped: DrivingEngineTripInfo? = null
        AritySDK.arity().registerDrivingEvents(object : TripEventListener() {
            override fun onTripStart(tripInfo: DrivingEngineTripInfo) = starts.countDown()
            override fun onTripStop(tripInfo: DrivingEngineTripInfo) {
                stopped = tripInfo
                stops.countDown()
            }
        })
        // 800 s at 15 m/s (about 34 mph) heading north, then parked for 400 s.
        val samples = (0..120).joinToString("\n") { i ->
            "${i * 10_000L},${41.8 + minOf(i, 80) * 0.0013},-87.6,${if (i < 80) 15.0 else 0.0}"
        }
        // Samples are 121 rows at 10 s steps; latitude climbs 0.0013 per step for 80 steps (0.104
        // degrees, about 7.2 miles) and then holds while speed drops to 0.
        AritySDK.arity().startMockTrip(
            ArityMockConfig.Builder(context).setFastMock(true).addLocationFileFromStringContent(samples).build()
        )

        assertTrue(starts.await(10, TimeUnit.SECONDS))
        assertTrue(stops.await(10, TimeUnit.SECONDS))
        // The stopped trip must report that climb's 7.2 miles within 0.3.
        assertEquals(7.2, stopped!!.distance.toMiles(), 0.3)
    }

    @Test
    fun tripsAndCommutesAreReadBackFromTheServer() {
        val provider = Provider("abc-cba")
        provider.initialize()
        await(provider)
        // One day in milliseconds; the query window runs 13 days from a fixed epoch-millisecond
        // start.
        val day = 86_400_000L
        val since = 1_700_000_000_000L
        val trips = query<TripIntelInfo> { AritySDK.arity().fetchTrips(since, since + 13 * day, it) }
        assertTrue(trips.trips.isNotEmpty())
        assertTrue(trips.trips.all { it.totalDistance.toMiles() > 0 && it.id.startsWith("t-") })
        val commutes = query<UserCommutes> { AritySDK.arity().fetchUserCommutes(CommuteRequest.Builder().build(), it) }
        // A default CommuteRequest must bring back exactly two commutes from the server.
        assertEquals(2, commutes.commutes.size)
    }

    @Test
    fun aPagedTripQueryReturnsThePageOfTheSizeAskedFor() {
        val provider = Provider("abc-cba")
        provider.initialize()
        await(provider)
        val day = 86_400_000L
        val since = 1_700_000_000_000L
        val all = query<TripIntelInfo> { AritySDK.arity().fetchTrips(since, since + 13 * day, it) }
        // A page at index 1 with size 1 must equal all.trips[1], so page numbering is zero-based
        // here.
        val page = query<TripIntelInfo> { AritySDK.arity().fetchTrips(since, since + 13 * day, 1, 1, it) }
        assertEquals(listOf(all.trips[1].id), page.trips.map { it.id })
    }

    @Test
    fun aScoreQueryWithNoStoredSessionAnswersWithAScoreFailure() {
        val provider = Provider("abc-cba")
        provider.initialize()
        await(provider)
        // Clears the SDK's session store through its Koin container after a successful start, so
        // the score request has no stored session.
        ArityKoin.instance.koin.get<SessionStore>().clearAllData()
        // The query is expected to throw; null is kept only if it returns, and "$failure" then
        // shows what came back in the assertion message.
        val failure = try {
            query<Score> { AritySDK.arity().fetchScore(it) }
            null
        } catch (e: Exception) {
            e
        }
        assertTrue("$failure", failure is ScoreRepository.ScoreException)
    }

    @Test
    fun aUserKeepsItsTokensThroughAParcelAndJson() {
        val user = CoreArityUser.Builder().userId("u-1").deviceId("d-1").orgId("o-1")
            .mobileToken("mobile").refreshToken("refresh").build()
        val parcel = Parcel.obtain()
        parcel.writeParcelable(user, 0)
        // The read position must be rewound to 0 after writing, or readParcelable would start at
        // the end of the data.
        parcel.setDataPosition(0)
        val parcelled = parcel.readParcelable<CoreArityUser>(CoreArityUser::class.java.classLoader)!!
        parcel.recycle()
        // JSON round trip through the class's generated serializer.
        val decoded = Json.decodeFromString(CoreArityUser.serializer(), Json.encodeToString(CoreArityUser.serializer(), user))

        // Both copies are compared in one list, so a failure shows all six values at once.
        assertEquals(
            listOf("u-1", "mobile", "refresh", "u-1", "mobile", "refresh"),
            listOf(parcelled.userId, parcelled.mobileToken, parcelled.refreshToken, decoded.userId, decoded.mobileToken, decoded.refreshToken)
        )
    }

    @Test
    fun aDailyDriverPulseWithScoresGoesThroughAParcel() {
        val pulse = DailyDriverPulse(
            80, listOf(DailyDriverPulseDetail("t-1", DateConverter(1_700_000_000_000L), 80, listOf(DrivingEventType.BRAKING)))
        )
        val parcel = Parcel.obtain()
        parcel.writeParcelable(pulse, 0)
        parcel.setDataPosition(0)
        val parcelled = parcel.readParcelable<DailyDriverPulse>(DailyDriverPulse::class.java.classLoader)
        parcel.recycle()

        // assertEquals uses equals, so this passes only if DailyDriverPulse compares by value,
        // down to its detail list, date and event types.
        assertEquals(pulse, parcelled)
    }
}
