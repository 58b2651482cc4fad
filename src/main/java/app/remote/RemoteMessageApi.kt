package app.remote

import com.ralnovik.android.myradar.messaging.model.RemoteMessages
import kn.f_2
import kn.s_2

interface RemoteMessageApi {
    /**
     * Suspends until a response arrives; language fills the {language} path segment.
     */
    @f_2("api/v2/messages/android/{language}")
    suspend fun fetchMessages(
        @s_2("language") language: String
    ): RemoteMessages

    companion object
}
