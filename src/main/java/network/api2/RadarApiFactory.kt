package network.api2

import app.remote.RemoteMessageApi
import retrofit2.Retrofit

/**
 * Creates the [RemoteMessageApi] using the provided [builder].
 */
object RadarApiFactory {
    /**
     * Creates the radar api
     */
    fun createRadarApi(builder: Retrofit.Builder): RemoteMessageApi{
        // Retrofit requires the base URL to end in a slash.
        return builder
            .baseUrl("https://api.example/")
            .build()
            .create(RemoteMessageApi::class.java)
    }
}
