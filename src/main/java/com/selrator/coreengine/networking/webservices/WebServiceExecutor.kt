/*
 * Sends a request over HttpURLConnection and returns the status, body and error as a
 * NetworkResponse. Exceptions raised inside the try become status 0.
 */
package com.selrator.coreEngine.networking.webservices

import android.content.Context
import com.selrator.coreEngine.model.network.NetworkRequest
import com.selrator.coreEngine.model.network.NetworkResponse
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs one NetworkRequest on the calling thread.
 */
class WebServiceExecutor {

    fun execute(request: NetworkRequest, context: Context): NetworkResponse {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        return try {
            connection.requestMethod = request.method
            // The 30-second limit applies separately to connecting and to each read.
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            request.body?.let { body ->
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = connection.responseCode
            // Non-2xx bodies come from the error stream, which may be null, leaving the body null.
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader()?.use { it.readText() }
            NetworkResponse(code, text, if (code in 200..299) null else connection.responseMessage)
        } catch (e: Exception) {
            // Status 0 marks a request that got no answer, and the exception message becomes the
            // error.
            NetworkResponse(0, null, e.message)
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val TIMEOUT_MS = 30_000
    }
}
