/*
 * Wraps two network calls and runs both on the IO dispatcher. registerTelemetry sends a device id
 * together with a configured registration token and returns the response that carries a
 * TelemetryRegistration. sendTelemetry then uses that registration's token and URL to upload a
 * payload.
 */
package com.ralnovik.android.telemetry

import com.ralnovik.android.net.NetworkConfig
import com.ralnovik.android.telemetry.model.TelemetryRegistration
import com.ralnovik.android.telemetry.model.TelemetryUpload
import devicesapi.DevicesApi
import devicesapi.ExampleApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

class TelemetryDataSource(
    private val registerTelemetryApi: DevicesApi,
    private val sendTelemetryApi: ExampleApi,
    private val secrets: NetworkConfig
) {

    suspend fun registerTelemetry(deviceId: String): Response<TelemetryRegistration> = withContext(Dispatchers.IO) {
        // The lookup runs inside the IO context, so if it blocks, it does not hold the caller's
        // thread.
        val registrationToken = secrets.getConfigValue(
            "VH+wsFOnnYbPGPs2qNIUw5jg4bo1P7NJkPSfsg2Wi+I=",
            "android_telemetry_registration_token"
        )

        registerTelemetryApi.registerDevice(
            registrationToken,
            deviceId
        )
    }

    suspend fun sendTelemetry(registration: TelemetryRegistration, telemetryUpload: TelemetryUpload): Response<ResponseBody> = withContext(Dispatchers.IO) {
        // The raw Response comes back unchecked, so callers must inspect its status and body
        // themselves.
        sendTelemetryApi.sendTelemetry(
            registration.updateToken,
            registration.updateUrl,
            telemetryUpload
        )
    }
}
