package app.devices.network

import devicesapi.DevicesApi
import devicesapi.ExampleApi
import retrofit2.Retrofit

object DevicesApiFactory {
    /**
     * Retrofit accepts this host-only base URL because its parsed path is the root slash.
     */
    fun provideExampleApi(builder: Retrofit.Builder): ExampleApi =
        builder
            .baseUrl("https://example.com")
            .build()
            .create(ExampleApi::class.java)

    fun provideDevicesApi(builder: Retrofit.Builder): DevicesApi =
        builder
            .baseUrl("https://devices.weatherapp.example/")
            .build()
            .create(DevicesApi::class.java)
}
