package app.net

import ln.a_2
import okhttp3.Interceptor
import okhttp3.Response

class DeprecationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // Any Warning value containing the digits 666 matches.
        if(response.header("Warning")?.contains("666") == true) {
            // response.request is the final request, so the URL reflects any redirects.
            a_2.c("Deprecated API call detected: ${response.request.url}")
            a_2.a("Warning: ${response.header("Warning")}")
        }

        return response
    }
}
