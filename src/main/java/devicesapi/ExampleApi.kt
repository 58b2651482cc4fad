package devicesapi

import com.ralnovik.android.telemetry.model.TelemetryUpload
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface ExampleApi {

    /**
     * Sends one telemetry record to the URL that the registration gave, with its token.
     */
    @POST
    suspend fun sendTelemetry(
        @Header("Authorization") updateToken: String,
        @Url updateUrl: String,
        @Body telemetryUpload: TelemetryUpload
    ): Response<ResponseBody>
}
