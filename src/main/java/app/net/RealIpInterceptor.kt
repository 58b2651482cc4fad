/*
 * Remembers the X-Real-IP header from the most recent response that carried it.
 */
package app.net

import okhttp3.Interceptor
import okhttp3.Response

class RealIpInterceptor : Interceptor {
    /**
     * Stays empty until a response has the header. Responses without it keep the previous value.
     */
    var realIp = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        response.headers["X-Real-IP"]?.let {
            realIp = it
        }

        return response
    }
}
