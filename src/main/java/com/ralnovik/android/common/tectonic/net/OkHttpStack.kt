/*
 * Adapts Volley's HTTP stack interface to OkHttp. Each Volley request becomes an OkHttp call,
 * which runs through Firebase Performance's OkHttp wrapper, and the reply becomes a Volley
 * HttpResponse. executeRequest drives the flow: applyMethod and buildRequestBody set the verb and
 * body, and extractHeaders copies the response headers. Response bodies are read fully into memory
 * before they are returned.
 */
package com.ralnovik.android.common.tectonic.net

import com.android.volley.Header
import com.android.volley.Request
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.HttpResponse
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class OkHttpStack(private val httpClient: OkHttpClient) : BaseHttpStack() {

    override fun executeRequest(request: Request<*>, additionalHeaders: Map<String, String>?): HttpResponse {

        // Builds a client for this request from the shared one, keeping its connection pool, and
        // applies the request's timeout alike to connect, read and write.
        val okClient = httpClient.newBuilder()
            .connectTimeout(request.timeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(request.timeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(request.timeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .build()

        val okHttpRequest = okhttp3.Request.Builder().also { okBuilder ->
            okBuilder.url(request.url)
            // addHeader appends rather than replaces, so a name present in both maps is sent
            // twice.
            request.headers.forEach { (name, value) ->
                okBuilder.addHeader(name, value)
            }
            additionalHeaders?.forEach { (name, value) ->
                okBuilder.addHeader(name, value)
            }
            okBuilder.applyMethod(request)
        }.build()

        // Runs synchronously on the calling dispatcher thread; the wrapper records the call for
        // performance monitoring.
        val okResponse = FirebasePerfOkHttpClient.execute(okClient.newCall(okHttpRequest))

        val responseStatusCode = okResponse.code
        val headers = okResponse.extractHeaders()

        // Example: a HEAD request or a 304 reply returns only the status and headers, and no body
        // is read.
        if (!canHaveBody(request.method, responseStatusCode)) return HttpResponse(responseStatusCode, headers)

        // use closes the body after bytes() has read all of it; a null body also gives a response
        // with headers only.
        return okResponse.body?.use { body ->
            body.bytes().run {
                val responseContent = ByteArrayInputStream(this)
                okResponse.let { HttpResponse(responseStatusCode, it.extractHeaders(), this.size, responseContent) }
            }
        } ?: HttpResponse(responseStatusCode, headers)
    }

    private fun canHaveBody(method: Int, responseCode: Int): Boolean {
        return method != Request.Method.HEAD && responseCode !in 100 until 200 &&
                responseCode != HttpURLConnection.HTTP_NO_CONTENT && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED
    }

    private fun okhttp3.Request.Builder.applyMethod(request: Request<*>) {
        when (request.method) {
            // With no body this branch sets nothing, so OkHttp's default GET stays in place.
            Request.Method.DEPRECATED_GET_OR_POST -> {
                request.body?.let { body ->
                    post(buildRequestBody(request.bodyContentType, body))
                }
            }
            Request.Method.GET -> get()
            // POST, PUT and PATCH always get a body, an empty one when the request has none.
            Request.Method.POST -> post(buildRequestBody(request))
            Request.Method.PUT -> put(buildRequestBody(request))
            Request.Method.DELETE -> delete()
            Request.Method.HEAD -> head()
            Request.Method.OPTIONS -> method("OPTIONS", null)
            Request.Method.TRACE -> method("TRACE", null)
            Request.Method.PATCH -> patch(buildRequestBody(request))
            else -> throw IllegalStateException("Unknown request method type")
        }
    }

    private fun buildRequestBody(request: Request<*>) = with(request) {
        buildRequestBody(bodyContentType, body)
    }

    /**
     * The empty body carries no media type.
     */
    private fun buildRequestBody(bodyContentType: String, body: ByteArray?) = when {
        body != null -> body.toRequestBody(bodyContentType.toMediaType())
        else -> "".toRequestBody()
    }


    /**
     * header(name) returns only the last value, so a header repeated in the response keeps just
     * its last value.
     */
    private fun Response.extractHeaders() = headers.names().toList().map {
        Header(it, header(it))
    }
}
