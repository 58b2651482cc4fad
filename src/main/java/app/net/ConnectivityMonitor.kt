/*
 * Counts failures for hosts containing "hdradcache" and sends the value of "failCount > 20" over a
 * conflated channel, but only when that value changes. Requests raise the count. Qualifying
 * responses reset it.
 */
package app.net

import kotlinx.coroutines.channels.Channel
import timber.log.Timber
import okhttp3.Request
import okhttp3.Response

class ConnectivityMonitor {
    private var failCount = 0
    private var connected = false

    /**
     * Conflated, so a slow collector sees only the latest value.
     */
    val connectivityChannel: Channel<Boolean> = Channel(Channel.CONFLATED)

    private fun updateConnectivity(value: Boolean) {
        if (value != connected) {
            Timber.d("Connectivity change: $connected -> $value")
            connectivityChannel.trySend(value)
            connected = value
        }
    }

    fun onResponse(response: Response) {
        val host = response.request.url.host
        if (host.contains("hdradcache")) {
            // A 2xx code or any code from 300 to 500 inclusive resets the count. Other codes, for
            // example 503, add one.
            if(!(response.isSuccessful || response.code in 300..500)) {
                Timber.d("Fail count: ${++failCount}")
            } else {
                failCount = 0
            }
        }

        updateConnectivity(failCount > 20)
    }

    /**
     * Each request to a matching host counts as a failure until a qualifying response resets the
     * count.
     */
    fun onRequest(request: Request) {
        val host = request.url.host
        if (host.contains("hdradcache")) {
            Timber.d("Detected network fail, count: ${++failCount}")
            updateConnectivity(failCount > 20)
        }
    }

}
