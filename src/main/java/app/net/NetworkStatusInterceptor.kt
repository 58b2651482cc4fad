package app.net

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Reports each exchange to the connectivity monitor: the response when one comes back, the request
 * as a failure when the network throws.
 */
class NetworkStatusInterceptor(private val networkStatusTracker: ConnectivityMonitor) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            networkStatusTracker.onRequest(request)
            throw e
        }
        networkStatusTracker.onResponse(response)
        return response
    }
}
