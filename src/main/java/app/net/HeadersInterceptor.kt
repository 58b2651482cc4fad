/*
 * Adds User-Agent and Accept-Language values from UserAgentProvider to every outgoing request
 * before passing it down the chain.
 */
package app.net

import android.content.Context
import com.ralnovik.android.net.UserAgentProvider
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // header() replaces any value the caller already set for that name rather than adding a
        // second one.
        val request = original.newBuilder()
            .header("User-Agent", UserAgentProvider.getUserAgent(context))
            .header("Accept-Language", UserAgentProvider.getLanguageTag())
            .build()

        return chain.proceed(request)
    }
}
