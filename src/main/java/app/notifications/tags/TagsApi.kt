/*
 * Declares Retrofit calls to the notification backend. Both suspend and return the raw Response,
 * so callers must check the status code themselves.
 */
package app.notifications.tags

import com.ralnovik.android.myradar.notifications.model.DeviceDetails
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.Response

interface TagsApi {

    companion object;

    /**
     * The path takes deviceId and revision, the tag set forms the body, and the language goes in a
     * header.
     */
    @PUT("v2/tags/android/{deviceId}/{revision}")
    suspend fun updateTags(
        @Path("deviceId") deviceId: String,
        @Path("revision") tagRev: String,
        @Body tags: Set<String>,
        @Header("X-Mrs-Tags-Language") language: String
    ): Response<Unit>

    @PUT("v2/devices")
    suspend fun registerDevice(
        @Body deviceDetails: DeviceDetails
    ): Response<Unit>
}
