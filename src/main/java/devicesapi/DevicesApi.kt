package devicesapi

import com.ralnovik.android.telemetry.model.TelemetryRegistration
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface DevicesApi {

    /**
     * Registers the device with the telemetry bus; the answer names where and with which token the
     * device sends its telemetry, and how often.
     */
    @POST("v1/telemetry/{deviceId}")
    suspend fun registerDevice(
        @Header("Authorization") registrationToken: String,
        @Path("deviceId") deviceId: String
    ): Response<TelemetryRegistration>
}
