/*
 * Sends Volley requests through one of four queues, keyed by thread pool size (2, 4, 8, 16), and
 * picks the queue from the current connection type. A telephony listener built on the main thread
 * checks the type again when the service state changes, and it switches mainRequestQueue at most
 * once a minute. addRequest attaches a bearer token when the URL contains one particular host,
 * then adds the request to whichever queue is current at that moment.
 */
package com.ralnovik.android.myradar.net

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager

import com.android.volley.Cache
import com.android.volley.Request
import com.android.volley.RequestQueue

import java.util.Date
import java.util.Locale

import com.android.volley.toolbox.NoCache
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.BaseHttpStack

class FWURLLoader(
    private val context: Context,
    private val httpStack: BaseHttpStack,
    private val secretRepository: SecretRepository
) {
    /**
     * Because this is lazy, the secret is fetched only when the first matching request arrives,
     * and the same header value is reused afterward.
     */
    private val flightWiseApiBearerToken by lazy {
        val token = secretRepository.getSecret("J7D3kGv1QA7wyD2JmNuQIQqU96WcOuy7n+sqxfA1Vvw=")
        "Bearer $token"
    }

    /**
     * Starting at the epoch means the first type change after construction passes the one-minute
     * check at once.
     */
    private var lastCheck = Date(0)
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Holds a pool size returned by detectNetworkType, not a TelephonyManager constant, so
     * comparisons are made between pool sizes.
     */
    private var networkType: Int
    private lateinit var psl: PhoneStateListener
    private lateinit var mainRequestQueueMap: Map<Int, RequestQueue>
    private lateinit var mainRequestQueue: RequestQueue

    init {
        // Set on BasicNetwork itself, so every queue built here uses the 25 s timeout.
        BasicNetwork.timeoutMs = 25000
        networkType = detectNetworkType()
        initQueues()
        // The listener is created inside the posted block, so it is built on the main thread; psl
        // stays unassigned until the main looper runs this block.
        handler.post {
            psl =  object : PhoneStateListener() {
                override fun onServiceStateChanged(serviceState: ServiceState) {
                    val now = Date()
                    val currentType = detectNetworkType()
                    val lastCheck = lastCheck
                    // Connections that map to the same pool size, such as Wi-Fi and LTE, which
                    // both give 16, do not switch queues.
                    if (currentType == networkType) return
                    // Switch queues at most once a minute; otherwise re-check later
                    if (now.time - lastCheck.time > 60000) {
                        this@FWURLLoader.lastCheck = Date()
                        networkType = currentType
                        mainRequestQueue = mainRequestQueueMap[currentType] ?: createRequestQueue(4, NoCache())
                    } else {
                        handler.postDelayed({
                            psl.onServiceStateChanged(serviceState)
                        }, 60000)
                    }
                }
            }
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(
                psl,
                PhoneStateListener.LISTEN_SERVICE_STATE
            )
        }
    }

    private fun initQueues() {
        val cache = NoCache()
        // Builds one queue for each pool size, all sharing one NoCache, so any value
        // detectNetworkType returns finds its queue in the map.
        mainRequestQueueMap = listOf(2, 4, 8, 16).map { poolSize -> poolSize to createRequestQueue(poolSize, cache) }.toMap()
        mainRequestQueue = mainRequestQueueMap[detectNetworkType()] ?: createRequestQueue(4, cache)
    }

    // Maps the current connection to a thread pool size: 16 for Wi-Fi/LTE, 8 for 3G, 2 for 2G, 4 otherwise
    @SuppressLint("MissingPermission")
    private fun detectNetworkType(): Int {
        // Wi-Fi is checked first, so a connected Wi-Fi gives 16 no matter what the cellular type
        // is.
        if ((context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected == true
        ) {
            return 16
        }
        val networkType = try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType
        } catch (e: SecurityException) {
            8
        } // missing permission
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS -> 2
            TelephonyManager.NETWORK_TYPE_EDGE -> 2
            TelephonyManager.NETWORK_TYPE_CDMA -> 2
            TelephonyManager.NETWORK_TYPE_1xRTT -> 2
            TelephonyManager.NETWORK_TYPE_IDEN -> 2
            TelephonyManager.NETWORK_TYPE_UMTS -> 8
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> 8
            TelephonyManager.NETWORK_TYPE_EVDO_A -> 8
            TelephonyManager.NETWORK_TYPE_HSDPA -> 8
            TelephonyManager.NETWORK_TYPE_HSUPA -> 8
            TelephonyManager.NETWORK_TYPE_HSPA -> 8
            TelephonyManager.NETWORK_TYPE_EVDO_B -> 8
            TelephonyManager.NETWORK_TYPE_EHRPD -> 8
            TelephonyManager.NETWORK_TYPE_LTE -> 16
            TelephonyManager.NETWORK_TYPE_HSPAP -> 16
            else -> 4
        }
    }

    fun addRequest(request: Request<*>) {
        // A request whose url is null returns here without being queued.
        val networkUrl = request.url ?: return
        // Lowercasing with Locale.US makes the host match case-insensitive and independent of the
        // device locale.
        if (networkUrl.lowercase(Locale.US).contains("flightwise.com")) {
            request.safeGetHeaders()["Authorization"] = flightWiseApiBearerToken
        }
        // The queue is read at call time, so a later switch affects only requests added after it.
        mainRequestQueue.add(request)
    }

    /**
     * Each queue gets its own BasicNetwork over the shared httpStack.
     */
    private fun createRequestQueue(threadPoolSize: Int, cache: Cache): RequestQueue {
        return RequestQueue(
            cache,
            BasicNetwork(httpStack),
            threadPoolSize
        ).apply { d() }
    }
}
