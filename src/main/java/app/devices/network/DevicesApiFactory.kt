package app.devices.network

import android.content.Context
import com.ralnovik.android.myradarpro.R
import devicesapi.DevicesApi
import devicesapi.ExampleApi
import retrofit2.Retrofit

object DevicesApiFactory {
    /**
     * The base URLs are the telemetry_base_url and devices_base_url settings. Retrofit accepts a
     * host-only base URL because its parsed path is the root slash.
     */
    fun provideExampleApi(context: Context, builder: Retrofit.Builder): ExampleApi =
        builder
            .baseUrl(context.getString(R.string.telemetry_base_url))
            .build()
            .create(ExampleApi::class.java)

    fun provideDevicesApi(context: Context, builder: Retrofit.Builder): DevicesApi =
        builder
            .baseUrl(context.getString(R.string.devices_base_url))
            .build()
            .create(DevicesApi::class.java)
}
