/*
 * Checks two paths of the engine's heartbeat under Robolectric. The first calls the alarm's
 * receiver directly and waits for the heartbeat file to appear. It then decrypts the file with
 * HeartbeatCipher, parses it with Gson and checks that another alarm is scheduled. The second
 * calls NetworkingJobIntentService.onHandleWork by hand against a local HTTP server, passing the
 * request and a ResponseReceiver as intent extras, and reads the NetworkResponse the receiver is
 * given. setUp gives the manager a context and customer info, and tearDown clears both statics.
 */
package com.selrator.coreengine.logging

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatPayload
import com.selrator.coreEngine.logging.heartbeat.common.HeartbeatController
import com.selrator.coreEngine.model.network.NetworkRequest
import com.selrator.coreEngine.model.network.NetworkResponse
import com.selrator.coreEngine.networking.webservices.NetworkingJobIntentService
import com.selrator.coreEngine.security.crypto.HeartbeatCipher
import com.selrator.coreEngine.storage.StoragePaths
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.arity.ArityStubServer

/**
 * The engine's heartbeat as the host runs it: the alarm's receiver makes a heartbeat, keeps it
 * encrypted on disk and sets the next alarm; NetworkingJobIntentService posts a heartbeat to the
 * SDK's server (the loopback stand-in) and hands the answer to the request's receiver.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeartbeatTest {

    private lateinit var context: Application

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
        DEMDrivingEngineManager.setContext(context)
        // The customer id set here must show up in the decrypted header and nowhere in the stored
        // text.
        DEMDrivingEngineManager.getInstance().setCustomerAppInfo("customer-7", "myradar", "9.1")
    }

    @After
    fun tearDown() {
        DEMDrivingEngineManager.instance = null
        DEMDrivingEngineManager.appContext = null
    }

    @Test
    fun theAlarmMakesAnEncryptedHeartbeatAndSetsTheNextAlarm() {
        // onReceive is called directly with the stop-alarm action, not through AlarmManager.
        HeartbeatController.CreateHBFetchReceiver()
            .onReceive(context, Intent().setAction(HeartbeatController().stopAlarmAction))

        val folder = File(StoragePaths.getHeartbeatDir())
        val deadline = System.currentTimeMillis() + 10_000
        // The file may appear after onReceive returns, so the test polls every 20 ms for up to 10
        // s.
        while (folder.listFiles().isNullOrEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Exactly one heartbeat file is expected in the folder.
        val stored = folder.listFiles()!!.single().readText()
        val payload = Gson().fromJson(HeartbeatCipher().decrypt(stored, 14), HeartbeatPayload::class.java)

        // The raw text holds no customer id, so what is stored is not the plain JSON.
        assertTrue(!stored.contains("customer-7"))
        assertEquals("customer-7", payload.header.customerId)
        assertEquals(3, payload.body.stats.engineMode)
        // Robolectric's AlarmManager shadow lists what was scheduled; any entry means the next
        // alarm was set.
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertTrue(alarms.isNotEmpty())
    }

    @Test
    fun theNetworkingServicePostsARequestAndAnswersItsReceiver() {
        // Started before the try, so the finally block stops it and frees its port even when an
        // assertion fails.
        val stub = ArityStubServer.start()
        try {
            var answer: NetworkResponse? = null
            // The callback keeps the response that the service hands back.
            val receiver = NetworkingJobIntentService.ResponseReceiver(null) { answer = it }
            val body = """{"header":{"clientMessageId":"MB-1","timestamp":42},"body":{"stats":{"engineMode":0}}}"""
            val request = NetworkRequest(stub.baseUrl + "drivingengine/v1/heartbeat", "POST", mapOf("Content-Type" to "application/json"), body)
            val service = Robolectric.buildService(NetworkingJobIntentService::class.java).create().get()

            // onHandleWork runs on this thread and the answer is read straight after, so the
            // response must reach the receiver before the call returns.
            service.onHandleWork(Intent().putExtra("REQUEST", request).putExtra("RECEIVER", receiver))
            assertNotNull(answer)
            assertEquals(200, answer!!.statusCode)
            // The 200 answer echoes the request's clientMessageId.
            assertTrue(answer!!.body!!.contains("\"clientMessageId\":\"MB-1\""))

            answer = null
            // Same address with body {} and no Content-Type header, which the server answers with
            // 400.
            service.onHandleWork(Intent().putExtra("REQUEST", NetworkRequest(stub.baseUrl + "drivingengine/v1/heartbeat", "POST", body = "{}")).putExtra("RECEIVER", receiver))
            assertEquals(400, answer!!.statusCode)
        } finally {
            stub.stop()
        }
    }
}
