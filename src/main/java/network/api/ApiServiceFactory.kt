/*
 * Sets the base URL on the caller's Retrofit builder from a string resource, which changes that
 * builder, then creates the BroadcastApi implementation.
 */
package network.api

import app.api.BroadcastApi
import android.content.Context
import com.ralnovik.android.myradarpro.R
import retrofit2.Retrofit

object ApiServiceFactory {

    fun createBroadcastApi(context: Context, builder: Retrofit.Builder): BroadcastApi {
        return builder
            .baseUrl(context.getString(R.string.api_base_url))
            .build()
            .create(BroadcastApi::class.java)
    }
}
