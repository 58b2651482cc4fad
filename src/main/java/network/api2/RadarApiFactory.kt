package network.api2

import app.remote.RemoteMessageApi
import android.content.Context
import com.ralnovik.android.myradarpro.R
import retrofit2.Retrofit

/**
 * Creates the [RemoteMessageApi] using the provided [builder].
 */
object RadarApiFactory {
    /**
     * Creates the radar api
     */
    fun createRadarApi(context: Context, builder: Retrofit.Builder): RemoteMessageApi{
        // Retrofit requires the base URL to end in a slash.
        return builder
            .baseUrl(context.getString(R.string.api_base_url))
            .build()
            .create(RemoteMessageApi::class.java)
    }
}
