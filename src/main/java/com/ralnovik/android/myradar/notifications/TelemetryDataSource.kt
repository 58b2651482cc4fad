/*
 * Runs two telemetry network calls on the IO dispatcher. Registration decrypts a token through
 * SecretRepository and registers the device id. Sending posts a JSON string using the update token
 * and URL from a TelemetryRegistration, so a registration result must come first.
 */
package com.ralnovik.android.myradar.notifications

import api.RegisterTelemetryApi
import api.SendTelemetryApi
import com.ralnovik.android.myradar.net.SecretRepository
import com.ralnovik.android.myradar.notifications.model.TelemetryRegistration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

class TelemetryDataSource(
    private val registerTelemetryApi: RegisterTelemetryApi,
    private val sendTelemetryApi: SendTelemetryApi,
    private val secrets: SecretRepository

) {

    /**
     * The token is decrypted again on every call. The raw Response is returned unchecked, so
     * callers must test for success and a body themselves.
     */
    suspend fun registerTelemetry(deviceId: String): Response<TelemetryRegistration> = withContext(Dispatchers.IO) {
        val token = secrets.decrypt(
            "VH+wsFOnnYbPGPs2qNIUw5jg4bo1P7NJkPSfsg2Wi+I=",
            "android_telemetry_registration_token"
        )
        registerTelemetryApi.register(token, deviceId)
    }

    suspend fun sendTelemetry(registration: TelemetryRegistration, postJsonString: String): Response<ResponseBody> =
        withContext(Dispatchers.IO) {
            sendTelemetryApi.send(registration.updateToken, registration.updateUrl, postJsonString)
        }

}
