package app.remote

import com.ralnovik.android.myradar.messaging.model.RemoteMessages
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit API that fetches remote messages for a language path segment and parses them into
 * RemoteMessages.
 */
interface RemoteMessageApi {
    @GET("api/v2/messages/android/{language}")
    suspend fun fetchMessages(
        @Path("language") language: String
    ): RemoteMessages

    /**
     * The empty companion gives extension functions a place to attach.
     */
    companion object
}
