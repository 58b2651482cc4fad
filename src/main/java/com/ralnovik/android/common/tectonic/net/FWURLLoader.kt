/*
 * Sends outgoing Volley requests through one of several request queues, chosen by the current
 * connection, and adds a bearer token to requests for one host. Construction reads the connection
 * class and builds the queues. It then registers, on the main thread, a listener for telephony
 * service changes. That listener re-reads the connection class and swaps mainRequestQueue, with at
 * most one swap per 60 seconds; a change that comes too soon is checked again later. addRequest
 * puts each request on whichever queue is current when it is called.
 */
package com.ralnovik.android.common.tectonic.net

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import com.ralnovik.android.net.NetworkConfig
import com.android.volley.AuthFailureError
import com.android.volley.Cache
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.NoCache
import java.util.Date
import java.util.Locale

class FWURLLoader(
    private val context: Context,
    private val httpStack: OkHttpStack,
    private val secretRepository: NetworkConfig
) {
    /**
     * Built on first use, so the config lookup runs only when the first matching request arrives;
     * later requests reuse the same value.
     */
    private val flightWiseApiBearerToken by lazy { "Bearer ${secretRepository.getConfigValue("J7P4lBe2NG2uoS7FaXkVPQcU80HaSkz5h+qlhuF6Nos=")}" }
    /**
     * Keyed by the same values queryNetworkType returns (2, 4, 8, 16), so a lookup by connection
     * class finds its queue.
     */
    private lateinit var mainRequestQueueMap: Map<Int, RequestQueue>
    private lateinit var mainRequestQueue: RequestQueue

    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var phoneStateListener: PhoneStateListener

    /**
     * The connection class now in use; the listener writes it together with lastSwitchTime and
     * mainRequestQueue.
     */
    private var networkType = 0
    /**
     * Starts at the epoch, so the first detected change is far more than 60 seconds later and
     * switches at once.
     */
    private var lastSwitchTime = Date(0)

    private fun registerPhoneStateListener() {
        phoneStateListener = ServiceStateListener(this)
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE)
    }

    init {
        networkType = queryNetworkType()
        initRequestQueues()
        // Registration is posted to the main looper, so the listener is created there and its
        // callbacks arrive on the main thread.
        mainHandler.post {
            registerPhoneStateListener()
        }
    }

    private class ServiceStateListener(private val fwUrlLoader: FWURLLoader) : PhoneStateListener() {
        override fun onServiceStateChanged(serviceState: ServiceState) {
            val currentTime = Date()
            val networkType = fwUrlLoader.queryNetworkType()
            val lastSwitchTime = fwUrlLoader.lastSwitchTime
            if (networkType != fwUrlLoader.networkType) {
                // Example: the last switch was at t=0 s and a change is seen at t=30 s; only 30
                // 000 ms have passed, so the else branch reposts the same state. It is checked
                // again at t=90 s, when 90 000 ms have passed, and the switch goes ahead if the
                // class still differs.
                if (currentTime.time - lastSwitchTime.time > 60 * 1000) {
                    fwUrlLoader.lastSwitchTime = Date()
                    fwUrlLoader.networkType = networkType
                    // Only the reference changes; the old queue is not stopped, so requests
                    // already added to it finish there.
                    fwUrlLoader.mainRequestQueue = fwUrlLoader.mainRequestQueueMap[networkType] ?: fwUrlLoader.newRequestQueue(4, NoCache())
                } else {
                    // Switched too recently; re-evaluate this state change later
                    fwUrlLoader.mainHandler.postDelayed({ fwUrlLoader.phoneStateListener.onServiceStateChanged(serviceState) }, 60 * 1000)
                }
            }
        }
    }

    /**
     * The threshold is passed as Volley's thread pool size, so it sets how many network dispatcher
     * threads the queue runs; start() launches them before the queue is returned.
     */
    private fun newRequestQueue(thresholdKbps: Int, cache: Cache) =
        RequestQueue(cache, BasicNetwork(httpStack), thresholdKbps).apply {
            start()
        }

    private fun initRequestQueues() {
        val cache = NoCache()
        // One shared NoCache backs all four queues, so no responses are cached on any of them.
        mainRequestQueueMap = listOf(2, 4, 8, 16).associateWith { thresholdKbps ->
            newRequestQueue(thresholdKbps, cache)
        }
        mainRequestQueue = mainRequestQueueMap[queryNetworkType()] ?: newRequestQueue(4, cache)
    }

    // Maps the current connection (Wi-Fi or mobile generation) to a request queue key
    private fun queryNetworkType(): Int {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // A connected Wi-Fi network takes priority over any mobile type and gets the largest
        // class, 16.
        if (wifi != null && wifi.isConnected) {
            return 16
        }
        var networkClass: Int
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val networkType =
            try { telephonyManager.networkType } catch (e: SecurityException) { NETWORK_TYPE_HSDPA }
        // 2G types map to 2, 3G types to 8, and LTE and HSPA+ to 16; any type not listed gets 4.
        networkClass = when (networkType) {
            NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE, NETWORK_TYPE_CDMA, NETWORK_TYPE_1xRTT,
            NETWORK_TYPE_IDEN -> 2
            NETWORK_TYPE_UMTS, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_HSDPA,
            NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_EHRPD ->
                8
            NETWORK_TYPE_LTE, NETWORK_TYPE_HSPAP -> 16
            else -> 4
        }
        return networkClass
    }

    fun addRequest(request: Request<*>) {
        // A request without a URL is dropped without being queued.
        val reqUrl = request.url ?: return
        // The test looks for a lowercase substring anywhere in the URL, so it also matches when
        // that text appears in a path or query string.
        if (reqUrl.lowercase(Locale.US).contains("airtraffic.example")) {
            request.safeGetHeaders().put("Authorization", flightWiseApiBearerToken)
        }

        mainRequestQueue.add(request)
    }
}

/**
 * The request's own header map, which the request sends; empty when it can't give its headers.
 */
private fun Request<*>.safeGetHeaders(): MutableMap<String, String> = try {
    headers
} catch (e: AuthFailureError) {
    mutableMapOf()
}
