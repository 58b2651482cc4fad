/*
 * Answers requests that Request429Filter reports as blocked with a locally built 429 response.
 * Other requests go on down the chain, and their responses are handed back to Request429Filter.
 */
package app.net

import com.ralnovik.android.net.interceptors.Request429Filter
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

class ThrottleInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if(Request429Filter.isBlocked(request)) {
            // This response never reaches the network. It has an empty HTML body and a message
            // that marks it as locally generated.
            return Response.Builder()
                .code(429)
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .body(ResponseBody.create("text/html; charset=utf-8".toMediaType(), ""))
                .message("Not sent due to 429 throttling")
                .build()
        }

        val response = chain.proceed(request)

        // Every response that comes back from the chain is passed here, whatever its status code.
        Request429Filter.handleResponse(response)

        return response
    }
}
