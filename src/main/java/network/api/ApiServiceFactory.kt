package network.api

import app.api.BroadcastApi
import retrofit2.Retrofit

object ApiServiceFactory {

    fun createBroadcastApi(builder: Retrofit.Builder): BroadcastApi {
        // This configures the caller's builder in place. Retrofit requires the base URL to end
        // with a slash.
        return builder
            .baseUrl("https://api.example/")
            .build()
            .create(BroadcastApi::class.java)
    }
}
