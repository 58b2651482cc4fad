package app.net

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Hands every call to the connectivity monitor: a response to onResponse, a call that fails
 * without one to onRequest, which counts it as a fail.
 */
class NetworkStatusInterceptor(private val connectivityMonitor: ConnectivityMonitor) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            connectivityMonitor.onRequest(request)
            throw e
        }
        connectivityMonitor.onResponse(response)
        return response
    }
}
